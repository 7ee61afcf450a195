/*
 * Holds the one disk cache shared by the HTTP cache classes. It is created eagerly when the class
 * loads and is rooted at a "req" folder inside the app's files directory.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.cache;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.sdk.support.CacheFileNameGenerator;
import com.huawei.hms.audioeditor.sdk.support.DiskCache;
import com.huawei.hms.audioeditor.sdk.support.FileDiskCache;

import java.io.File;

/**
 * disk cache store
 */
public final class DiskCacheStore {
    private static final DiskCacheStore instance = new DiskCacheStore();

    private DiskCache diskCache;

    private DiskCacheStore() {
        String cacheDir = AppContext.getFilesDirPath() + File.separator + "req";
        File cachePath = new File(cacheDir);
        // The last argument is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which is seven days; file
        // names come from CacheFileNameGenerator.
        diskCache = new FileDiskCache(cachePath, new CacheFileNameGenerator(), 7 * 24 * 60 * 60 * 1000L);
    }

    /**
     * get instance
     *
     * @return instance instance
     */
    public static DiskCacheStore getInstance() {
        return instance;
    }

    /**
     * get disk cache
     *
     * @return disk cache
     */
    public DiskCache getDiskCache() {
        return diskCache;
    }
}
