package com.huawei.hms.audioeditor.sdk.download.impl;

import com.huawei.hms.audioeditor.sdk.download.AIModelDownloadListener;
import com.huawei.hms.audioeditor.sdk.helper.DownloadCallback2;

import java.io.File;

/**
 * Passes download progress on to the model listener and keeps the downloaded file.
 */
public class FileDownloadCallback implements DownloadCallback2 {
    private final AIModelDownloadListener listener;
    private File file;

    public FileDownloadCallback(AIModelDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(long downloaded, long total) {
        if (listener != null && total > 0) {
            listener.onProcess(downloaded, total);
        }
    }

    @Override
    public void onSuccess(File downloaded) {
        file = downloaded;
    }

    @Override
    public void onFailure(Exception e) {
        file = null;
    }

    /**
     * @return the downloaded file, null when the download failed
     */
    public File getFile() {
        return file;
    }
}
