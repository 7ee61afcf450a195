/*
 * Two file system helpers. One sums the sizes of all regular files under a folder; the other
 * reports whether a path is a directory with at least one entry.
 */
package com.huawei.hms.audioeditor.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;

/**
 * FileUtils
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private FileUtils() {

    }

    /**
     * getFolderSize
     *
     * @param file file
     * @return long
     */
    public static long getFolderSize(File file) {
        // Recursion totals every nested file: a folder holding a 10-byte file and a subfolder with
        // a 5-byte file gives 15. Null or missing input gives 0, and so does a plain file, because
        // listFiles returns null for a non-directory.
        long size = 0;
        if (file == null) {
            return size;
        }
        if (!file.exists()) {
            return size;
        }
        // A SecurityException is caught at each level. A nested folder that fails adds only what
        // it had summed before the failure, and its parent carries on with its remaining entries.
        try {
            File[] fileList = file.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (File innerFile : fileList) {
                    if (innerFile.isDirectory()) {
                        size += getFolderSize(innerFile);
                    } else {
                        size += innerFile.length();
                    }
                }
            }
        } catch (SecurityException securityException) {
            Log.e(TAG, "get CacheData failed.");
        }
        return size;
    }

    /**
     * 判断文件夹是否存在
     *
     * @param path 文件路径
     * @return boolean
     */
    @Deprecated
    public static boolean isFolderExists(String path) {
        // Despite its name, this returns true only for an existing directory that lists at least
        // one entry. An empty directory, a plain file, a blank path or any exception all give
        // false.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            File file = new File(path);
            boolean exists = file.exists();
            if (exists) {
                if (file.isDirectory()) {
                    String[] fileStrings = file.list();
                    if (fileStrings != null && fileStrings.length > 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (SecurityException e) {
            SmartLog.e(TAG, "isFolderExists", e);
            return false;
        } catch (Exception e) {
            SmartLog.e(TAG, "isFolderExists:", e);
            return false;
        }
    }
}
