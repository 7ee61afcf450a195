/*
 * Shows a settings screen with one on/off radio pair for the special-ad switch, plus the app
 * version. initView first reads the stored switch to decide which button starts checked, and only
 * then attaches the change listener. From then on, each change shows a toast, passes the new state
 * to SpecialAdvertUtils and saves it through SettingUtils, so the ad helper and the stored value
 * stay in step.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tools.audioeditor.R;
import com.tools.base.lib.ui.activity.BaseActivity;
import com.tools.base.lib.utils.AppUtils;
import com.tools.base.lib.utils.SettingUtils;
import com.tools.base.lib.utils.SpecialAdvertUtils;
import com.tools.base.lib.utils.ToastUtils;

public class SpecialActivity extends BaseActivity {
    TextView mTitle;
    TextView mVersion;
    ImageView mBack;
    RadioGroup RadioGroup;
    RadioButton openButton;
    RadioButton closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, SpecialActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // loadManager is inherited from BaseActivity; showSuccess is called at once because this
        // screen has nothing to load.
        loadManager.showSuccess();
        mTitle = findViewById(R.id.titleName);
        mVersion = findViewById(R.id.vipInfo);
        mBack = findViewById(R.id.back);
        RadioGroup = findViewById(R.id.radioGroup);
        openButton = findViewById(R.id.open);
        closeButton = findViewById(R.id.close);
        mBack.setOnClickListener(v -> finish());
        mBack.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.special);
        mVersion.setText(getString(R.string.app_version, AppUtils.getVersionName(mContext)));

        if (SettingUtils.getSpecialSwitch()) {
            openButton.setChecked(true);
        } else {
            closeButton.setChecked(true);
        }

        // i is the id of the newly checked button, and ids other than open and close are ignored.
        // In both branches the ad helper is updated before the setting is saved.
        RadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.open) {
                ToastUtils.showShort(mContext, R.string.open_special_switch);
                SpecialAdvertUtils.openSpecialAd(true);
                SettingUtils.setSpecialSwitch(true);
            } else if (i == R.id.close) {
                ToastUtils.showShort(mContext, R.string.close_special_switch);
                SpecialAdvertUtils.openSpecialAd(false);
                SettingUtils.setSpecialSwitch(false);
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_special;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
