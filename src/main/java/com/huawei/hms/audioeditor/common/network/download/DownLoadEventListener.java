package com.huawei.hms.audioeditor.common.network.download;

import java.io.File;

/**
 * Events of one download started by DownloadUtil.
 */
public interface DownLoadEventListener {
    void onCompleted(DownloadInfo downloadInfo);

    /**
     * The target file was already there; nothing was fetched.
     */
    void onDownloadExists(File file);

    void onError(Exception ex);

    /**
     * The download was stopped by DownloadUtil.destroyDownLoadTask.
     */
    void onInterrupted(int errorCode);

    void onProgressUpdate(int progress);
}
