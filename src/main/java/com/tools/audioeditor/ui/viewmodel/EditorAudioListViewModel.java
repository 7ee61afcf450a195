package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tools.base.lib.base.AbsRepository;
import com.tools.base.lib.base.AbsViewModel;

/**
 * View model of the batch-manage screen; the list comes from AudioListLoader.
 */
public class EditorAudioListViewModel extends AbsViewModel<AbsRepository> {

    public EditorAudioListViewModel(@NonNull Application application) {
        super(application);
    }
}
