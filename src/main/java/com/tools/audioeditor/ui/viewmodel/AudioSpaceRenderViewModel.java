package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * Preview of the spatial-audio screen (source or rendered file); the render itself runs in the
 * screen through the engine.
 */
public class AudioSpaceRenderViewModel extends AudioPlayViewModel {

    public AudioSpaceRenderViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Drops the player, so the next play loads the file anew; safe to call several times.
     */
    public void release() {
        stopPlay();
    }
}
