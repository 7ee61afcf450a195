package com.huawei.hms.audioeditor.ui.common.utils;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the editor's panels write, over the engine's file helpers.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Writes (or, with append, adds) the bytes to the file; false when it can't be written.
     */
    public static boolean writeToFile(byte[] data, String path, boolean append) {
        try (FileOutputStream out = com.huawei.hms.audioeditor.sdk.util.FileUtil.openOutputStream(new File(path),
            append)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            SmartLog.e(TAG, "write " + path + ": " + e.getMessage());
            return false;
        }
    }

    public static void deleteFile(String path) {
        com.huawei.hms.audioeditor.sdk.util.FileUtil.deleteFile(path);
    }
}
