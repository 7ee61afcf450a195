/*
 * Finds a free file path by putting a counter in brackets before the suffix.
 */
package com.tools.audioeditor.utils;

import java.io.File;

public class FileNameUtils {

    /**
     * 路径未被占用时原样返回，否则在后缀前加序号：name(1).mp3、name(2).mp3 ...
     */
    public static String availableFileName(String path) {
        if (!new File(path).exists()) {
            return path;
        }
        int slash = path.lastIndexOf(File.separatorChar);
        int dot = path.lastIndexOf('.');
        // Only a dot after the last separator counts as a suffix, so "/a.b/song" becomes
        // "/a.b/song(1)" and not "/a(1).b/song".
        String base = dot > slash ? path.substring(0, dot) : path;
        String suffix = dot > slash ? path.substring(dot) : "";
        int index = 1;
        String name;
        // Counting goes on until a name is free: with song.mp3 and song(1).mp3 taken, the result
        // is song(2).mp3.
        do {
            name = base + "(" + index++ + ")" + suffix;
        } while (new File(name).exists());
        return name;
    }
}
