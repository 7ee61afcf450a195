/*
 * Stand-in for the HMS Ads kit (com.huawei.openalliance.ad.utils, not served here): runs a task on the
 * main thread, in a later pass of its loop.
 */
package com.huawei.openalliance.ad.utils;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        if (task != null) {
            MAIN.post(task);
        }
    }
}
