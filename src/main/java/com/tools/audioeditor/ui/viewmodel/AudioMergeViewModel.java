package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tools.base.lib.base.AbsRepository;
import com.tools.base.lib.base.AbsViewModel;

/**
 * The screen runs its FFmpeg commands itself; this only gives it a view model.
 */
public class AudioMergeViewModel extends AbsViewModel<AbsRepository> {

    public AudioMergeViewModel(@NonNull Application application) {
        super(application);
    }
}
