/*
 * Segment screen preview. release only stops and drops the player, and a later playMusic builds a
 * new one.
 */
package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * 分段页的试听
 */
public class AudioSegmentViewModel extends AudioPlayViewModel {

    public AudioSegmentViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 释放播放器，可重复调用
     */
    public void release() {
        stopPlay();
    }
}
