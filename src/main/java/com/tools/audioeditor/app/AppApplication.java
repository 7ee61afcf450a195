package com.tools.audioeditor.app;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.style.IOSStyle;
import com.tools.base.lib.app.BaseApplication;
import com.tools.base.lib.utils.ChannelUtils;
import com.umeng.commonsdk.UMConfigure;

/**
 * The app's Application: the running instance and the signed-in user for every screen.
 */
public class AppApplication extends BaseApplication {

    private static AppApplication mInstance;
    private static UserInfoManager mUserInfoManager;

    public static AppApplication getInstance() {
        return mInstance;
    }

    public static UserInfoManager getUserInfoManager() {
        return mUserInfoManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The engine layer (com.huawei.hms.audioeditor) reads the app context through AppContext.
        AppContext.setContext(this);
        mUserInfoManager = new UserInfoManager(this);
        // Dialogs built without their own style (WaitDialog, TipDialog...) take the iOS style too.
        DialogX.init(this);
        DialogX.globalStyle = IOSStyle.style();
        // Statistics start in full only after the user agrees to the privacy policy (BaseSplashActivity).
        UMConfigure.preInit(this, null, ChannelUtils.getChannel());
    }
}
