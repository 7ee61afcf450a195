package com.huawei.hms.audioeditor.common.utils;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;

import java.io.File;

/**
 * Free space where the engine keeps its files.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /**
     * True when the app's files directory has at least size bytes free.
     */
    public static boolean isHaveStorageSize(long size) {
        return new File(AppContext.getFilesDirPath()).getUsableSpace() >= size;
    }
}
