package com.huawei.hms.audioeditor.sdk.download;

/**
 * Download progress of a model file, in bytes.
 */
public interface AIModelDownloadListener {
    void onProcess(long alreadyDownLoadSize, long totalSize);
}
