/*
 * Fade screen preview with seeking. A paused player still counts as running, so it seeks in place
 * instead of saving mStartPosition.
 */
package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * 淡入淡出页的试听
 */
public class AudioFadeViewModel extends AudioPlayViewModel {

    public AudioFadeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 跳到 ms；未在播放时，下次 playMusic 从这里开始
     */
    public void seekTo(int ms) {
        if (isRunning()) {
            mAudioPlayer.seekTo(ms);
        } else {
            mStartPosition = ms;
        }
    }
}
