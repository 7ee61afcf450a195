package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.sdk.HAELocalAudioSeparationFile;

/**
 * Tells the separation queue that its current task has ended, so it starts the next one.
 */
public class TaskCompletionListener {
    private final HAELocalAudioSeparationFile separationFile;

    public TaskCompletionListener(HAELocalAudioSeparationFile separationFile) {
        this.separationFile = separationFile;
    }

    public void onComplete() {
        HAELocalAudioSeparationFile.finishCurrentTask(separationFile);
    }
}
