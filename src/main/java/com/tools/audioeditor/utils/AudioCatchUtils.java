package com.tools.audioeditor.utils;

import com.tools.base.lib.utils.FileUtils;

/**
 * The screens' temp (cache) folder.
 */
public class AudioCatchUtils {
    /**
     * Deletes everything in the folder.
     */
    public static void cleanCatch(String path) {
        FileUtils.deleteAllFile(path);
    }
}
