/*
 * Static holder for the application context, an optional device-protected context, a fallback
 * files path and a three-state boot flag. The state starts as INIT, becomes DIRECT_BOOT when a
 * device-protected context is installed, and becomes READY after markReady. Only DIRECT_BOOT makes
 * isDirectBoot true, and the preference routing reads that flag.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.util;

import android.content.Context;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

public final class AppContext {
    private static String filesDirPath = "";
    private static AppContext.BootState state;
    private static Context appContext;
    private static Context deviceProtectedContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static String getFilesDirPath() {
        // Prefers the live context's files directory and falls back to the path from
        // setFilesDirPath only when there is no context or directory.
        return appContext != null && appContext.getFilesDir() != null ? appContext.getFilesDir().getPath() : filesDirPath;
    }

    public static boolean isDirectBoot() {
        return state == AppContext.BootState.DIRECT_BOOT;
    }

    public static void markReady() {
        state = AppContext.BootState.READY;
        SmartLog.i("AppContext", "notifyDirectBootComplete");
    }

    public static Context getContext() {
        return appContext;
    }

    public static void setFilesDirPath(String filesDir) {
        filesDirPath = filesDir;
    }

    public static Context getDeviceProtectedContext() {
        return deviceProtectedContext;
    }

    /**
     * The state also moves to DIRECT_BOOT, so calling this after markReady puts the flag back into
     * direct boot.
     */
    public static void initDeviceProtectedStorageContext(Context deviceProtectedContext) {
        AppContext.deviceProtectedContext = deviceProtectedContext;
        state = AppContext.BootState.DIRECT_BOOT;
        SmartLog.i("AppContext", "initDeviceProtectedStorageContext");
    }

    static {
        state = AppContext.BootState.INIT;
    }

    private static enum BootState {
        INIT,
        DIRECT_BOOT,
        READY;

        private BootState() {
        }
    }
}
