/*
 * Full-screen page that plays the bundled how-to-cut clip in a VideoPlayerView under a title bar
 * with a back button. start() passes an int under the extra key "path". initView binds the views,
 * and playback begins only when that extra is present, because the clip itself is the fixed raw
 * resource. The player is released in finish() and again in onDestroy(), so the screen frees it
 * whichever way it closes.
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
import com.tools.audioeditor.playvideo.VideoPlayerView;
import com.tools.base.lib.ui.activity.BaseActivity;

/*** 播放视频的页面**/
public class PlayVideoActivity extends BaseActivity {
    TextView mTitleName;
    ImageView mBack;
    VideoPlayerView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_play_video;
    }
    /**启动播放视频的Activity方法**/
    public static void start(Context context, int videoId) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        // The key must match the one read in initView; if the extra is missing it reads back as
        // the -1 default there.
        intent.putExtra("path", videoId);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadManager.showSuccess();
        mTitleName = (TextView) findViewById(R.id.titleName);
        mVideoView = (VideoPlayerView) findViewById(R.id.videoView);
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(v -> finish());
        mTitleName.setText(R.string.how_cut);
        mBack.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            // -1 is the sentinel for a launch without the extra, for example one not made through
            // start(), and in that case no video is loaded.
            int videoPath = intent.getIntExtra("path", -1);
            if (videoPath != -1) {
                mVideoView.initVideoPlayer(R.raw.video_how_to_cut);
            }
        }
    }

    @Override
    public void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, R.color.titleBarColor)
                    .navigationBarColor(R.color.color_1F2435)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView has assigned the view.
        if (mVideoView != null) {
            mVideoView.releasePlayer(); // 释放播放器，防止内存泄漏
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (mVideoView != null) {
            mVideoView.releasePlayer();
        }
    }
}
