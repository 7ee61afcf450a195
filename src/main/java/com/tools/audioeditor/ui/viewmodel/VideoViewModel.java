/*
 * A view model typed to VideoRepository that adds nothing beyond passing the Application up to
 * AbsViewModel.
 */
package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tools.audioeditor.ui.data.VideoRepository;
import com.tools.base.lib.base.AbsViewModel;

public class VideoViewModel extends AbsViewModel<VideoRepository> {

    public VideoViewModel(@NonNull Application application) {
        super(application);
    }
}
