package com.huawei.hms.audioeditor.sdk.materials.network;

import java.io.File;
import java.io.IOException;

/**
 * Events of a material or separation result download.
 */
public interface MaterialsDownloadListener {
    void onDownloadFailed(Exception e);

    void onDownloadSuccess(File file) throws IOException;

    void onDownloading(int value);
}
