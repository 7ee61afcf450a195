/*
 * Posts runnables, at once or delayed, to one lazily made Handler on the main looper, so work
 * handed in from any thread runs on the main thread.
 */
package com.tools.base.lib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class HandlerUtils {

    private static Handler mHandler;

    /**
     * Synchronized so that threads racing on first use all get the same handler.
     */
    public static synchronized Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }
}
