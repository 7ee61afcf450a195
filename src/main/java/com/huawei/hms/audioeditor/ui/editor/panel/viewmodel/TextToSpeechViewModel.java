package com.huawei.hms.audioeditor.ui.editor.panel.viewmodel;

import android.app.Activity;

import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;

/**
 * What the text-to-speech panel hands to its editor: whether a synthesis runs, and the synthesised audio as a
 * track of the timeline. Any thread.
 */
public class TextToSpeechViewModel {
    private final Activity activity;

    public TextToSpeechViewModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the editor's loading while a synthesis runs; the editor shows no percentage.
     */
    public void updateProgress(int progress, boolean running) {
        if (running) {
            ((AudioClipsActivity) activity).showLoading();
        } else {
            ((AudioClipsActivity) activity).hideLoading();
        }
    }

    /**
     * Puts the audio file on a new lane of the editor's timeline; false when it can't be read. The timeline takes
     * the file alone: the name and the flag the panel passes along are not kept.
     */
    public boolean addTrack(String name, String path, boolean flag) {
        return ((AudioClipsActivity) activity).addTrack(path);
    }
}
