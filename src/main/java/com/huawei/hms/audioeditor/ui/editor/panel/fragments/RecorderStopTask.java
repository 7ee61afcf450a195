/*
 * Runnable that stops the recorder panel's recorder when run, so the stop can be scheduled or
 * posted.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

class RecorderStopTask implements Runnable {
    final AudioRecorderPanelFragment recorderPanel;

    RecorderStopTask(AudioRecorderPanelFragment fragment) {
        this.recorderPanel = fragment;
    }

    @Override
    public void run() {
        recorderPanel.recorder.stop();
    }
}
