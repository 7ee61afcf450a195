package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tools.base.lib.base.AbsRepository;
import com.tools.base.lib.base.AbsViewModel;

/**
 * View model of the "my audio" list; the list itself comes from AudioListLoader.
 */
public class AudioListViewModel extends AbsViewModel<AbsRepository> {

    public AudioListViewModel(@NonNull Application application) {
        super(application);
    }
}
