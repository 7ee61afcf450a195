/*
 * Writes debug lines under a fixed tag or a given one; String.valueOf lets a null message log as
 * null.
 */
package com.tools.base.lib.utils;

import android.util.Log;

/**
 * Debug log.
 */
public class LogerUtils {

    private static final String TAG = "AudioEditor";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
