/*
 * Shows the common-questions page with a title bar, a back button and a link that opens the
 * tutorial video. initView sets this activity as the click listener for both clickable views.
 * onClick then dispatches on the view id: back finishes the page, and the video link launches
 * PlayVideoActivity.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.tools.audioeditor.R;
import com.tools.base.lib.ui.activity.BaseActivity;

/**常见问题页面**/
public class QuestionActivity extends BaseActivity implements View.OnClickListener {
    TextView mTitle;
    ImageView mBack;
    TextView mPlayVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**启动问题的Activity方法**/
    public static void start(Context context) {
        Intent intent = new Intent(context, QuestionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadManager.showSuccess();
        mTitle = (TextView) findViewById(R.id.titleName);
        mBack = (ImageView) findViewById(R.id.back);
        mPlayVideo = (TextView) findViewById(R.id.playVideo);
        mBack.setOnClickListener(this);
        mPlayVideo.setOnClickListener(this);
        mBack.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.question);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_question;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.playVideo) {
            // The raw resource id is used as the launch value. An app resource id is never -1, so
            // PlayVideoActivity will start playback.
            PlayVideoActivity.start(mContext, R.raw.video_how_to_cut);
        }
    }

    @Override
    public void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            // The status-bar colour comes from the base library's R class, while the
            // navigation-bar colour comes from this app's.
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, com.tools.base.lib.R.color.titleBarColor)
                    .navigationBarColor(R.color.color_0f1426)
                    .statusBarDarkFont(false)
                    .init();
        }
    }
}
