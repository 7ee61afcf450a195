package com.tools.audioeditor.playvideo;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * Plays one video (a raw resource or a picked video) with the system play/pause/seek controls; it starts at once.
 */
public class VideoPlayerView extends FrameLayout {

    private final VideoView mVideoView;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        MediaController controller = new MediaController(context);
        controller.setAnchorView(this);
        mVideoView.setMediaController(controller);
    }

    public void initVideoPlayer(int rawResId) {
        play(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + rawResId));
    }

    public void initVideoPlayer(LocalMedia media) {
        String path = media.getAvailablePath();
        play(PictureMimeType.isContent(path) ? Uri.parse(path) : Uri.fromFile(new java.io.File(path)));
    }

    private void play(Uri uri) {
        mVideoView.setVideoURI(uri);
        mVideoView.start();
    }

    /** Stops playback and frees the player; safe to call more than once. */
    public void releasePlayer() {
        mVideoView.stopPlayback();
    }
}
