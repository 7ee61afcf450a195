/*
 * Reads the host app's identity from the context AppContext holds, returning fallback values
 * instead of throwing when no context is set.
 */
package com.huawei.hms.audioeditor.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * The host app's package name and version code.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static String getPackageName() {
        Context context = AppContext.getContext();
        // Returns empty rather than null before the app has set its context.
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The app's version code; 0 when it cannot be read.
     */
    public static int getVersionCode() {
        Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        try {
            // Flags 0 ask the package manager for no extra package data; only the int versionCode
            // is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            SmartLog.e("PackageUtils", "package not found");
            return 0;
        }
    }
}
