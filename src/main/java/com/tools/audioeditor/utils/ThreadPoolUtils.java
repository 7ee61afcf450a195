/*
 * Runs submitted tasks on one static fixed pool of ten threads, created when the class loads; a
 * null runnable is silently skipped.
 */
package com.tools.audioeditor.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPoolUtils {

    private static ThreadPoolExecutor mFixedExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(10);

    public static void executorForSingleThread(Runnable runnable) {
    }

    public static void executorForMultThread(Runnable runnable) {
        if (runnable != null){
            mFixedExecutor.execute(runnable);
        }
    }
}
