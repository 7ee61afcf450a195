/*
 * Records when a cached response expires, based on its response headers. saveExpiry parses the
 * headers JSON into a map and reads the "expires" value as seconds. It turns that value into an
 * absolute timestamp and stores it in shared preferences under the cache key.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.cache;

import android.util.Log;

import com.huawei.hms.audioeditor.common.network.http.ability.component.store.sp.SPStoreUtil;
import com.huawei.hms.audioeditor.common.utils.GsonUtils;
import com.huawei.hms.audioeditor.common.utils.MathUtils;
import com.huawei.hms.audioeditor.common.utils.StringUtils;
import com.huawei.hms.audioeditor.common.utils.TimeUtils;

import java.util.Map;

/**
 * http header cache
 */
public final class HttpHeaderCache {
    private static final HttpHeaderCache instance = new HttpHeaderCache();

    private HttpHeaderCache() {

    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static HttpHeaderCache getInstance() {
        return instance;
    }

    /**
     * save expiry
     *
     * @param cacheKey cache key
     * @param headers  headers
     */
    public void saveExpiry(String cacheKey, String headers) {
        Log.d("HttpHeaderCacheHelp", "doSave ---- begin");
        // Empty headers, or JSON that yields no entries, leave any stored expiry unchanged.
        if (StringUtils.isEmpty(headers)) {
            return;
        }
        Map headerMap = GsonUtils.fromJson(headers, Map.class);
        if (headerMap == null || headerMap.isEmpty()) {
            return;
        }
        String expires = null;
        if (headerMap.containsKey("expires")) {
            String strExpires = String.valueOf(headerMap.get("expires"));
            int time = MathUtils.parseInt(strExpires, 0);
            Log.i("HttpHeaderCacheHelp", "repsonse expires " + time);
            // A value that parses to 0, which is also the fallback, becomes 1800 s. For example,
            // "60" gives an expiry 60,000 ms from now, while 0 gives 30 minutes.
            if (time == 0) {
                time = 1800;
            }
            long diff = 1000L * time;
            expires = TimeUtils.formatTimeByUS(System.currentTimeMillis() + diff, "yyyyMMddHHmmss");
        }

        String lastModified = null;
        if (headerMap.containsKey("lastModify")) {
            lastModified = String.valueOf(headerMap.get("lastModify"));
        }

        // This runs even without an "expires" header, storing null for the key; lastModify is only
        // logged.
        SPStoreUtil.putString("MaterialsUpdateTime", cacheKey, expires);
        Log.d("HttpHeaderCacheHelp", "doSave ---- over : " + lastModified);

    }

}
