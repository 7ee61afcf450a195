package com.tools.audioeditor.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.HuaWieKeyBean;
import com.tools.base.lib.utils.ToastUtils;

/**
 * Sets the engine's API key (the app's string resource hae_api_key, or the system property of that
 * name) on the engine and tells the screen through HuaWieKeyBean. Without a key the wait dialog the
 * caller shows is closed.
 */
public class HuaWeiApiKeyUtils {
    public static volatile boolean isInit = false;

    public static void getHuaWeiAppKey(Activity activity, boolean nextStep) {
        String key = System.getProperty("hae_api_key");
        if (key == null) {
            int id = activity.getResources().getIdentifier("hae_api_key", "string", activity.getPackageName());
            key = id == 0 ? null : activity.getString(id);
        }
        if (TextUtils.isEmpty(key)) {
            WaitDialog.dismiss();
            if (nextStep) {
                ToastUtils.showShort(activity, R.string.api_key_fail);
            }
            return;
        }
        HAEApplication.getInstance().setApiKey(key);
        isInit = true;
        RxBus.getDefault().post(new HuaWieKeyBean(nextStep));
    }
}
