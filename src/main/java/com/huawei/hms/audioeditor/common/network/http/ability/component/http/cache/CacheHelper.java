package com.huawei.hms.audioeditor.common.network.http.ability.component.http.cache;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpEvent;
import com.huawei.hms.audioeditor.common.utils.GsonUtils;
import com.huawei.hms.audioeditor.common.utils.LanguageUtils;

import java.io.File;

/**
 * The type Cache helper.
 */
public final class CacheHelper {

    // single object
    private static final CacheHelper INSTANCE = new CacheHelper();

    private CacheHelper() {
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static CacheHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Clear cache.
     */
    public void clearCache() {
        DiskCacheStore.getInstance().getDiskCache().clear();
    }

    /**
     * Gets cache data.
     *
     * @param cachKey the cach key
     * @return the cache data
     */
    public boolean getCacheData(String cachKey) {
        // Only reports whether a file exists for the key; the content is not read or checked, so
        // an unreadable or expired-looking file still counts as present.
        File file = DiskCacheStore.getInstance().getDiskCache().getFile(cachKey);
        return file.exists();
    }

    /**
     * get cache key
     *
     * @param entity entity
     * @return String string
     */
    public String getCacheKey(HttpEvent entity) {
        String cacheKey = null;
        if (entity != null) {
            String entityKey = GsonUtils.toJson(entity);
            // The key is the whole event as JSON, then the interface name, then "/" and the full
            // locale, so the same request made under another language gets its own cache entry. A
            // null entity gives a null key.
            cacheKey = entityKey + entity.getInterfaceName() + "/" + LanguageUtils.getWholeI18N();
        }
        return cacheKey;
    }
}
