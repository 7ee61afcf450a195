package com.huawei.hms.audioeditor.common.network.download;

import java.io.File;

/**
 * A finished download: the file it was written to.
 */
public class DownloadInfo {
    private final File file;

    public DownloadInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getFilePath() {
        return file.getPath();
    }
}
