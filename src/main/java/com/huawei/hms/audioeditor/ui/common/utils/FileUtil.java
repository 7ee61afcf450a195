package com.huawei.hms.audioeditor.ui.common.utils;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the editor's panels write.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Writes (or, with append, adds) the bytes to the file; false when it can't be written.
     */
    public static boolean writeToFile(byte[] data, String path, boolean append) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            SmartLog.e(TAG, "write " + path + ": " + e.getMessage());
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
