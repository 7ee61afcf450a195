package com.tools.audioeditor.utils;

import com.tools.base.lib.utils.FileUtils;

/**
 * The screens' temp audio folder.
 */
public class AudioCatchUtils {
    /**
     * Empties the folder; the folder stays.
     */
    public static void cleanCatch(String dir) {
        FileUtils.deleteAllFile(dir);
    }
}
