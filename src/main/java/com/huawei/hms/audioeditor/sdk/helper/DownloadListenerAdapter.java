package com.huawei.hms.audioeditor.sdk.helper;

import java.io.File;
import java.util.Map;

/**
 * Passes a task's download events on and takes the task out of the running list when it ends.
 */
public class DownloadListenerAdapter {
    private final Map<String, DownloadTask> tasks;
    private final DownloadCallback2 callback;

    public DownloadListenerAdapter(Map<String, DownloadTask> tasks, DownloadCallback2 callback) {
        this.tasks = tasks;
        this.callback = callback;
    }

    void onProgress(long downloaded, long total) {
        callback.onProgress(downloaded, total);
    }

    void onSuccess(DownloadTask task, File file) {
        tasks.remove(task.getName());
        callback.onSuccess(file);
    }

    void onFailure(DownloadTask task, Exception e) {
        tasks.remove(task.getName());
        callback.onFailure(e);
    }
}
