/*
 * Turns the download library's byte-count progress into whole-percent updates on a
 * DownloadCallback, logging each raw pair before passing it on.
 */
package com.huawei.hms.audioeditor.sdk.engine.model;

import com.huawei.hms.audioeditor.sdk.DownloadCallback;
import com.huawei.hms.audioeditor.sdk.download.AIModelDownloadListener;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

class ModelDownloadProgressListener implements AIModelDownloadListener {
    final DownloadCallback callback;
    ModelDownloadProgressListener(LocalModelManager modelManager, DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProcess(long alreadyDownLoadSize, long totalSize) {
        SmartLog.d("LocalModelManager", "alreadyDownloadLength/totalLength:" + alreadyDownLoadSize + " / " + totalSize);
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
        // 2048 = 25.
        int progress = (int)(alreadyDownLoadSize * 100 / totalSize);
        if (callback != null) {
            callback.onDownloadProgress(progress);
        }
    }
}
