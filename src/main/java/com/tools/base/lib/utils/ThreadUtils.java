package com.tools.base.lib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public class ThreadUtils {

    private static final ExecutorService mPool = Executors.newCachedThreadPool();

    public static void startThread(Runnable runnable) {
        mPool.execute(runnable);
    }

    /**
     * A new thread for the runnable, not started.
     */
    public static Thread getThread(Runnable runnable) {
        return new Thread(runnable);
    }
}
