package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tools.base.lib.base.AbsRepository;
import com.tools.base.lib.base.AbsViewModel;

/**
 * View model of the recorder screen; the recording itself is run by RecorderHelper.
 */
public class RecorderAudioViewModel extends AbsViewModel<AbsRepository> {

    public RecorderAudioViewModel(@NonNull Application application) {
        super(application);
    }
}
