/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads, not served here): log lines of the ad classes,
 * a plain message or a String.format pattern with its arguments, to Android's log.
 */
package com.huawei.hms.ads;

import android.util.Log;

import java.util.Locale;

public class AdLogger {
    public static void debug(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void warn(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    private static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return String.valueOf(message);
        }
        return String.format(Locale.ENGLISH, message, args);
    }
}
