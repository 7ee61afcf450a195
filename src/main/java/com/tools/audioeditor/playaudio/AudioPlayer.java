/*
 * Wraps one MediaPlayer, which start creates anew for each play. pause, resume, seekTo and stop
 * act on that player, and pause, resume and seekTo do nothing once it is released. A handler
 * ticker posts the position every 100 ms only while the player is playing. Pause, completion and
 * release cancel the ticker.
 */
package com.tools.audioeditor.playaudio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.event.PlayTime;

import java.io.File;

/**
 * Preview player of the tool screens: plays one file with MediaPlayer and, while it plays, posts
 * its position (PlayTime, milliseconds) on RxBus. Used on the main thread.
 */
public class AudioPlayer {

    private static final long TIME_INTERVAL_MS = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private File mTarget;
    private MediaPlayer mMediaPlayer;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    /**
     * Reschedules itself only while playing, so it stops by itself once playback pauses or ends.
     */
    private final Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                RxBus.getDefault().post(new PlayTime(mMediaPlayer.getCurrentPosition()));
                mHandler.postDelayed(this, TIME_INTERVAL_MS);
            }
        }
    };

    public void setTarget(File target) {
        mTarget = target;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /**
     * Opens the file and plays it from positionMs.
     *
     * @return true when playback started
     */
    public boolean start(int positionMs) {
        // Releasing first means a second start never leaves an older player running.
        release();
        MediaPlayer player = new MediaPlayer();
        try {
            // A null target throws here and is caught like an unreadable file, so start returns
            // false.
            player.setDataSource(mTarget.getAbsolutePath());
            // prepare() runs synchronously on the calling thread.
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure mMediaPlayer is already null from the earlier release(), so
            // isRunning reports false.
            player.release();
            return false;
        }
        player.setOnCompletionListener(mp -> {
            // The ticker is stopped before the outside listener runs.
            mHandler.removeCallbacks(mTimeRunnable);
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        });
        mMediaPlayer = player;
        // Seeks before playback starts, so it begins at positionMs; 0 or less plays from the
        // beginning.
        if (positionMs > 0) {
            player.seekTo(positionMs);
        }
        resume();
        return true;
    }

    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
        mHandler.removeCallbacks(mTimeRunnable);
    }

    public void resume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            // Removing before posting keeps a single ticker, even when resume is called while
            // already playing.
            mHandler.removeCallbacks(mTimeRunnable);
            mHandler.post(mTimeRunnable);
        }
    }

    public void seekTo(long ms) {
        if (mMediaPlayer != null) {
            // The long is cast to int, which holds about 24 days of milliseconds.
            mMediaPlayer.seekTo((int) ms);
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        release();
    }

    public void release() {
        mHandler.removeCallbacks(mTimeRunnable);
        if (mMediaPlayer != null) {
            // Calling release again is harmless; it only acts on a live player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /** Opened and not stopped: also true while paused or after the end. */
    public boolean isRunning() {
        return mMediaPlayer != null;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }
}
