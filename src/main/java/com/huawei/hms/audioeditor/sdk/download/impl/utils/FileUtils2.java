/*
 * Provides file helpers for the model store: deleting a file or folder tree, and extracting a zip
 * archive into a folder while refusing entries whose paths resolve outside it.
 */
package com.huawei.hms.audioeditor.sdk.download.impl.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the model store: recursive delete and zip extraction.
 */
public class FileUtils2 {

    /**
     * @return true when the file or folder is gone afterwards
     */
    public static boolean deleteFile(File file) {
        // A missing or null file counts as already deleted.
        if (file == null || !file.exists()) {
            return true;
        }
        // Children go first because a folder must be empty to delete. Their results are ignored,
        // so one stuck child makes the parent's delete, and the return value, fail.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Extracts the zip into the folder; entries that would land outside it are refused.
     */
    public static void unCompress(File zip, File folder) throws AIException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // The trailing separator keeps a sibling such as "model2" from passing the prefix test
            // for folder "model".
            String root = folder.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                // The canonical path resolves "..", so an entry "../x" lands outside the folder
                // and stops the whole extraction with code 2. Files already written remain on
                // disk.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new AIException("Illegal zip entry: " + entry.getName(), 2);
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    // The zip stream reads only the current entry's bytes and reports end at its
                    // end.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            // Every I/O failure, including opening the archive, surfaces as code 2.
            throw new AIException("unCompress failed: " + e.getMessage(), 2);
        }
    }
}
