/*
 * Dialog-style screen that tells the user their VIP has ended, showing text supplied by the
 * caller. start puts the text in the "tipTxt" extra, plays a custom transition and logs an
 * analytics event. onCreate sets orientation and status bar before the base setup and counts each
 * showing. Close just finishes; start logs another event and opens VipCenterActivity before
 * finishing, and finish plays the same animation pair used on entry.
 */
package com.tools.audioeditor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.tools.audioeditor.R;
import com.tools.base.lib.ui.activity.BaseActivity;
import com.tools.base.lib.utils.SettingUtils;
import com.tools.base.lib.utils.UmengUtils;

public class TipVipEndActivity extends BaseActivity implements View.OnClickListener {

    TextView mVipEndTips;

    private String mTipTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation and ImmersionBar are applied before super.onCreate, so they are in place
        // before the base class builds the view.
        setOrientation();
        ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.transparent)
                .statusBarDarkFont(false)
                .init();
        super.onCreate(savedInstanceState);
        // This runs on every onCreate, including a recreation, so it counts creations rather than
        // calls to start.
        SettingUtils.addShowVipTipDialogCount();
    }

    public static void start(Context mContext, String tipTxt) {
        Intent intent = new Intent(mContext, TipVipEndActivity.class);
        intent.putExtra("tipTxt", tipTxt);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.anim_in_editor_list, R.anim.anim_out_editor_list);
        UmengUtils.onEvent(mContext, "tip_vip_end_dialog");
    }

    public void setOrientation() {
        // Only API level 26 leaves orientation unspecified; every other level locks the screen to
        // portrait.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadManager.showSuccess();
        mVipEndTips = findViewById(R.id.title);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.start).setOnClickListener(this);
        // If the activity was started without the extra, getStringExtra returns null and the
        // TextView shows empty text.
        mTipTxt = getIntent().getStringExtra("tipTxt");
        mVipEndTips.setText(mTipTxt);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_tip_vip_end;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        // Returns false so the base class skips its own ImmersionBar setup and the one done in
        // onCreate stands.
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_in_editor_list, R.anim.anim_out_editor_list);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            finish();
        } else if (id == R.id.start) {
            UmengUtils.onEvent(mContext, "to_vip_center");
            VipCenterActivity.start(mContext);
            finish();
        }
    }
}
