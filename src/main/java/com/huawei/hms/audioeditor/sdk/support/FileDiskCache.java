/*
 * Maps each cache key to a file in one directory through CacheFileNameGenerator, so keys that
 * differ only in replaced characters share a file. For example, "a/b" and "a:b" both become "a_b".
 * Only getFile checks age, using the file's modification time; clear deletes every file in the
 * directory.
 */
package com.huawei.hms.audioeditor.sdk.support;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;

/**
 * A DiskCache in one directory. An entry older than the maximum age is deleted when read, so it
 * reads as missing.
 */
public class FileDiskCache implements DiskCache {
    private final File directory;

    private final CacheFileNameGenerator nameGenerator;

    private final long maxAgeMillis;

    public FileDiskCache(File directory, CacheFileNameGenerator nameGenerator, long maxAgeMillis) {
        this.directory = directory;
        this.nameGenerator = nameGenerator;
        this.maxAgeMillis = maxAgeMillis;
    }

    @Override
    public File getCacheFile(String key) {
        return new File(directory, nameGenerator.generate(key));
    }

    @Override
    public File getFile(String key) {
        File file = getCacheFile(key);
        // Age is now minus lastModified. With maxAgeMillis 60000, a file written 61 seconds ago is
        // deleted and then reads as missing; if that delete fails, the stale file is returned as
        // is.
        if (file.exists() && System.currentTimeMillis() - file.lastModified() > maxAgeMillis && !file.delete()) {
            SmartLog.w("FileDiskCache", "expired entry not deleted");
        }
        return file;
    }

    @Override
    public void clear() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.delete()) {
                SmartLog.w("FileDiskCache", "entry not deleted");
            }
        }
    }
}
