/*
 * Entry screen built on BaseSplashActivity, which calls back into toUserAgreementActivity, toHome
 * and isVip. Before the base onCreate runs, a background thread looks for a recording left unsaved
 * by an earlier session and hands it to RecorderHelper for recovery. initView then resets the use
 * counter and the reward-video counter.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.recorder.RecorderHelper;
import com.tools.base.lib.ui.activity.BaseSplashActivity;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SettingUtils;
import com.tools.base.lib.utils.ThreadUtils;

public class SplashActivity extends BaseSplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so the recovery thread starts as early as possible. It
        // works off the main thread, so it does not hold up the splash.
        checkNotSaveFile();
        super.onCreate(savedInstanceState);
    }

    public static void start(Context mContext) {
        IntentUtils.startActivity(mContext, SplashActivity.class);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        SettingUtils.cleanUseCount();
        SettingUtils.cleanPlayRewardVideoCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void toUserAgreementActivity(int flag) {
        UserAgreementActivity.start(mContext, flag);
    }

    @Override
    public void toHome() {
        // Once the activity is already finishing, the launch is skipped, so a second call cannot
        // start MainActivity twice.
        if (!isFinishing()) {
            IntentUtils.startActivity(SplashActivity.this, MainActivity.class);
            finish();
        }
    }

    @Override
    public boolean isVip() {
        return AppApplication.getUserInfoManager().isVip();
    }

    /** 检查是否存在未保存的录音文件 */
    private void checkNotSaveFile() {
        ThreadUtils.startThread(() -> {
            // Recovery happens only while the recorder is IDLE. In any other state the stored path
            // is left in place.
            switch (RecorderHelper.getInstance().getState()) {
                case IDLE:
                    String currentRecordPath = SettingUtils.getCurrentRecordPath();
                    if (!TextUtils.isEmpty(currentRecordPath)) {
                        LogerUtils.d("sp中取出未保存的文件为===============================" + currentRecordPath);
                        RecorderHelper.getInstance().fixNotSaveFile(currentRecordPath);
                        // The path is cleared after fixNotSaveFile so the same file is not
                        // recovered again on the next launch.
                        SettingUtils.setCurrentRecordPath("");
                    }
                    break;
                default:
                    break;
            }
        });
    }
}
