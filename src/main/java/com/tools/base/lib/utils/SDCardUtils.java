package com.tools.base.lib.utils;

import com.tools.base.lib.app.BaseApplication;

import java.io.File;

/**
 * The app's folders under its external files folder, created when absent: audio (saved results), temp (work
 * files), catch (cache) and image (video frames).
 */
public class SDCardUtils {

    private static String getDir(String name) {
        File root = BaseApplication.getInstance().getExternalFilesDir(null);
        if (root == null) root = BaseApplication.getInstance().getFilesDir();
        File dir = new File(root, name);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getAduioPath() {
        return getDir("audio");
    }

    public static String getAudioTempPath() {
        return getDir("temp");
    }

    public static String getAudioCatchPath() {
        return getDir("catch");
    }

    public static String getImageTempPath() {
        return getDir("image");
    }

    /**
     * Deletes everything inside the folder; the folder stays.
     */
    public static void cleanDirectory(String path) {
        FileUtils.deleteAllFile(path);
    }
}
