package com.huawei.hms.audioeditor.sdk.helper;

import java.io.File;

/**
 * Events of one file download.
 */
public interface DownloadCallback2 {
    void onProgress(long downloaded, long total);

    void onSuccess(File file);

    void onFailure(Exception e);
}
