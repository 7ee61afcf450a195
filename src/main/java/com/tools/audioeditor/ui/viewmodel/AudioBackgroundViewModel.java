package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * Preview of the source and of the separated tracks on the extract-accompaniment screen.
 */
public class AudioBackgroundViewModel extends AudioPlayViewModel {
    public AudioBackgroundViewModel(@NonNull Application application) {
        super(application);
    }
}
