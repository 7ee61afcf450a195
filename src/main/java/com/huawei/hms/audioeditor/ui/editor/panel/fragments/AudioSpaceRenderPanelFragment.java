/*
 * Checks whether the spatial renderer's model is on the device and, if it is missing, starts its
 * download, with the callback moved to the main thread. Apply turns the seek bar's degrees into a
 * point on the unit circle around the listener. It then hands TimelineAudioEffect a renderer set
 * to that point, with the prefix space_render_.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.huawei.hms.audioeditor.sdk.DownloadCallback;
import com.huawei.hms.audioeditor.sdk.HAESpaceRenderFile;
import com.huawei.hms.audioeditor.sdk.SpaceRenderMode;
import com.huawei.hms.audioeditor.sdk.SpaceRenderPositionParams;
import com.huawei.hms.audioeditor.sdk.engine.model.LocalModelManager;
import com.huawei.hms.audioeditor.sdk.engine.model.SpaceRenderModel;
import com.huawei.hms.audioeditor.ui.R;
import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;

/**
 * Spatial audio: fetches the renderer's model when the device lacks it, then places the timeline's audio in the
 * direction the user sets (degrees clockwise from the front, around the listener) and puts the rendered files in
 * place of the assets.
 */
public class AudioSpaceRenderPanelFragment extends Fragment {
    Activity activity;

    Context context;

    NavController navController;

    /**
     * Read once from the model manager. apply does nothing while it is false.
     */
    boolean modelDownloaded;

    private SeekBar directionBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_fragment_space_render, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        context = requireContext();
        navController = NavHostFragment.findNavController(this);
        directionBar = view.findViewById(R.id.ui_space_render_direction);
        view.findViewById(R.id.ui_space_render_apply).setOnClickListener(v -> apply());
        LocalModelManager modelManager = new LocalModelManager(new SpaceRenderModel());
        modelDownloaded = modelManager.isModelDownload();
        if (!modelDownloaded) {
            // initEngine is called only when the model is missing. Its callbacks are wrapped so
            // that SpaceRenderDownloadCallback runs on the UI thread.
            modelManager.initEngine(onMainThread(new SpaceRenderDownloadCallback(this)));
        }
    }

    /**
     * The model download reports from its worker thread; the panel's callback works on the views.
     */
    private DownloadCallback onMainThread(DownloadCallback callback) {
        return new DownloadCallback() {
            @Override
            public void onDownloadProgress(int progress) {
                // Each event is posted from the worker thread, so the main queue keeps the events
                // in the order they were sent.
                activity.runOnUiThread(() -> callback.onDownloadProgress(progress));
            }

            @Override
            public void onDownloadStart() {
                activity.runOnUiThread(callback::onDownloadStart);
            }

            @Override
            public void onDownloadSuccess() {
                activity.runOnUiThread(callback::onDownloadSuccess);
            }

            @Override
            public void onError(String errorId, String errorMsg) {
                activity.runOnUiThread(() -> callback.onError(errorId, errorMsg));
            }
        };
    }

    private void apply() {
        if (!modelDownloaded) {
            return;
        }
        // The seek bar's degrees become radians. For example, 0 gives x = 0 and z = 1, 90 gives x
        // = 1 and z = 0, and 180 gives z = -1. y stays 0, so the source stays level with the
        // listener.
        double angle = Math.toRadians(directionBar.getProgress());
        SpaceRenderPositionParams position =
            new SpaceRenderPositionParams((float) Math.sin(angle), 0, (float) Math.cos(angle));
        // TimelineAudioEffect supplies the input, the output directory, the name and the callback.
        // Each call builds a new renderer with the captured position.
        TimelineAudioEffect.apply((AudioClipsActivity) activity, "space_render_", (input, dir, name, callback) -> {
            HAESpaceRenderFile render = new HAESpaceRenderFile(SpaceRenderMode.POSITION);
            render.setSpacePositionParams(position);
            render.applyAudioFile(input, dir, name, callback);
        });
    }
}
