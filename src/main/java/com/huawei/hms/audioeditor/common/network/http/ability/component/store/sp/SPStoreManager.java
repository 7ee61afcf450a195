/*
 * Sorts named SharedPreferences files into device-protected or normal storage and reads and writes
 * string values in them. A shared static set holds the names that belong in device-protected
 * storage. init seeds it with the mapping file and each key stored in that file, and
 * getPreferences adds names created during direct boot and records them in the mapping. Call init
 * before other access so that names recorded in earlier runs resolve to the same storage.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.store.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.common.utils.ArrayUtils;
import com.huawei.hms.audioeditor.common.utils.StringUtils;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class SPStoreManager {
    /**
     * Names whose files belong in device-protected storage; static, shared by all calls and only
     * ever grown.
     */
    private static final Set<String> preferenceNames = new HashSet();
    private static final SPStoreManager instance = new SPStoreManager();

    private SPStoreManager() {
    }

    static SPStoreManager getInstance() {
        return instance;
    }

    void init() {
        // The mapping name is registered first so the next lookup resolves the mapping file itself
        // to device-protected storage.
        preferenceNames.add("sp_context_map");
        if (AppContext.getDeviceProtectedContext() != null) {
            Map<String, ?> sp = null;

            try {
                SharedPreferences preferences = this.getPreferences("sp_context_map");
                if (preferences != null) {
                    sp = preferences.getAll();
                }
            } catch (Exception e) {
                SmartLog.e("SPStoreMgr", "get all.", e);
            }

            // Each key is a name recorded during an earlier direct boot; the stored values are
            // ignored, and a null or empty map adds nothing.
            if (ArrayUtils.isNotEmpty((Map)sp)) {
                preferenceNames.addAll(sp.keySet());
            }

            SmartLog.i("SPStoreMgr", "SPStoreMgr init. loadMapping");
        } else {
            SmartLog.e("SPStoreMgr", "SPStoreMgr init. DeviceProtectedStorageContext");
        }

    }

    /**
     * A value stored under the key with another type makes SharedPreferences throw, which
     * SPStoreUtil.getString turns into the default.
     */
    String getString(String spName, String key, String defaultValue) {
        SharedPreferences preferences = this.getPreferences(spName);
        if (preferences == null) {
            return defaultValue;
        } else {
            return preferences.getString(key, defaultValue);
        }
    }

    // Names recorded in sp_context_map, or created during direct boot, are kept in device-protected storage.
    private SharedPreferences getPreferences(String spName) {
        // Null and empty names share one fallback file.
        String sp = StringUtils.isEmpty(spName) ? "default_sp" : spName;
        Context context;
        if (preferenceNames.contains(sp)) {
            context = AppContext.getDeviceProtectedContext();
            if (context == null) {
                context = AppContext.getContext();
            }
            if (context != null) {
                return context.getSharedPreferences(sp, Context.MODE_PRIVATE);
            }

            SmartLog.e("SPStoreMgr", "getDeviceProtectedStorageContext failed.spName=" + spName);
        } else if (AppContext.isDirectBoot()) {
            preferenceNames.add(sp);
            this.putString("sp_context_map", sp, "true");
            SmartLog.i("SPStoreMgr", "use DeviceProtectedStorageContext,spName=" + spName);
            context = AppContext.getDeviceProtectedContext();
            if (context == null) {
                context = AppContext.getContext();
            }
            if (context != null) {
                return context.getSharedPreferences(sp, Context.MODE_PRIVATE);
            }

            SmartLog.e("SPStoreMgr", "getDeviceProtectedStorageContext failed.spName=" + spName);
        }

        return AppContext.getContext().getSharedPreferences(sp, Context.MODE_PRIVATE);
    }

    /**
     * apply makes the value visible in memory at once but may write to disk later; any exception,
     * including one from resolving the file, is logged and swallowed.
     */
    void putString(String spName, String key, String value) {
        try {
            SharedPreferences preferences = this.getPreferences(spName);
            if (preferences == null) {
                return;
            }

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            SmartLog.e("SPStoreMgr", "put failed.", e);
        }

    }
}
