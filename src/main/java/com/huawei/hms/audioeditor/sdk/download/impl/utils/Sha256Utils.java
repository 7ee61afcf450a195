/*
 * Computes SHA-256 hex digests, either of one file or of a folder tree. For a folder, each file
 * becomes a "relative/path:filehash" line; the lines are sorted and hashed together, so the result
 * depends only on names and contents, not on listing order.
 */
package com.huawei.hms.audioeditor.sdk.download.impl.utils;

import com.huawei.hms.audioeditor.sdk.util.Sha256Utils2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SHA-256 (hex) of a file's bytes, or of a folder: its files' relative paths and hashes in path order.
 */
public class Sha256Utils {

    public static String getBytesSha256(File file) {
        return Sha256Utils2.getFileSha256(file, false);
    }

    public static String getFolderSha256(File folder) {
        // Returns null for null or for anything that is not a directory.
        if (folder == null || !folder.isDirectory()) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        collect(folder, "", lines);
        // Sorting makes the digest independent of the order listFiles returns.
        Collections.sort(lines);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (String line : lines) {
                digest.update(line.getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Returns null if the platform lacks SHA-256, so callers see the same value as for a
            // non-folder.
            return null;
        }
    }

    private static void collect(File dir, String prefix, List<String> lines) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Paths always use "/" whatever the platform separator. Subfolders with no files add
            // no lines and leave the digest unchanged.
            String path = prefix + child.getName();
            if (child.isDirectory()) {
                collect(child, path + "/", lines);
            } else {
                lines.add(path + ":" + getBytesSha256(child) + "\n");
            }
        }
    }
}
