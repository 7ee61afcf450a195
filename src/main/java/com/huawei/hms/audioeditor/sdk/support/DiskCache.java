package com.huawei.hms.audioeditor.sdk.support;

import java.io.File;

/**
 * Files of cached responses, one per cache key.
 */
public interface DiskCache {
    /**
     * The file to write the key's entry to.
     */
    File getCacheFile(String key);

    /**
     * The file to read the key's entry from; it does not exist when there is no live entry.
     */
    File getFile(String key);

    void clear();
}
