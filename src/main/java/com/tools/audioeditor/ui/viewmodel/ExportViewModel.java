package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tools.base.lib.base.AbsRepository;
import com.tools.base.lib.base.AbsViewModel;

/**
 * The export screen drives the editor itself; its view model adds nothing.
 */
public class ExportViewModel extends AbsViewModel<AbsRepository> {

    public ExportViewModel(@NonNull Application application) {
        super(application);
    }
}
