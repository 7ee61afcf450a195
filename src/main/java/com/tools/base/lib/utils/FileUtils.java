package com.tools.base.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.tools.base.lib.app.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy, delete, rename, size text and the file-name rule.
 */
public class FileUtils {

    /** Characters no file name may hold. */
    private static final String ILLEGAL_CHARS = "\\/:*?\"<>|";
    private static final int MAX_NAME_LENGTH = 255;

    /**
     * Copies src to dest; the dest path, or "" when the copy failed.
     */
    public static String copyFile(String src, String dest) {
        return copyFileTo(src, dest);
    }

    /**
     * Copies src to dest, creating dest's folder; the dest path, or "" when the copy failed.
     */
    public static String copyFileTo(String src, String dest) {
        File destFile = new File(dest);
        File parent = destFile.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[64 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return destFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            destFile.delete();
            return "";
        }
    }

    /**
     * True when the name (typed without its suffix) may be used as a file name: not empty or blank, not "." or
     * "..", at most 255 characters, none of \ / : * ? " < > | and no control character.
     */
    public static boolean correctNameWithoutSuff(String name) {
        if (TextUtils.isEmpty(name) || name.trim().isEmpty() || name.length() > MAX_NAME_LENGTH) return false;
        if (name.equals(".") || name.equals("..")) return false;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 0x20 || ILLEGAL_CHARS.indexOf(c) >= 0) return false;
        }
        return true;
    }

    /**
     * True when the name (with its suffix) may NOT be used as a file name; the same rule as correctNameWithoutSuff.
     */
    public static boolean correctName(String name) {
        return !correctNameWithoutSuff(name);
    }

    /**
     * Deletes everything inside the folder; the folder stays.
     */
    public static void deleteAllFile(String dir) {
        if (TextUtils.isEmpty(dir)) return;
        File[] files = new File(dir).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) deleteAllFile(file.getAbsolutePath());
            file.delete();
        }
    }

    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (file.isDirectory()) deleteAllFile(path);
        file.delete();
    }

    /**
     * deleteFile on a worker thread.
     */
    public static void deleteFileForBackground(String path) {
        ThreadUtils.startThread(() -> deleteFile(path));
    }

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * The file's size as text, e.g. "1.20 MB".
     */
    public static String getFileSize(String path) {
        return formatFileSize(BaseApplication.getInstance(), new File(path).length());
    }

    /**
     * Renames the file at oldPath to newName in the same folder.
     */
    public static boolean renameFile(String newName, String oldPath) {
        File oldFile = new File(oldPath);
        return oldFile.renameTo(new File(oldFile.getParentFile(), newName));
    }
}
