package com.huawei.hms.audioeditor.common.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background thread pools: one shared pool for small jobs, and one pool per named group.
 */
public final class TaskExecutor {
    private static final int DEFAULT_POOL_SIZE = 2;

    private static final ThreadPoolExecutor SHARED = newPool(DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE);

    private static final Map<String, ThreadPoolExecutor> GROUPS = new HashMap<>();

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        SHARED.execute(task);
    }

    /**
     * The group's pool, made on first use with the given sizes; a size below 1 takes the default.
     */
    public static synchronized ThreadPoolExecutor getExecutor(String group, int coreSize, int maxSize) {
        ThreadPoolExecutor executor = GROUPS.get(group);
        if (executor == null) {
            int core = coreSize < 1 ? DEFAULT_POOL_SIZE : coreSize;
            executor = newPool(core, Math.max(core, maxSize));
            GROUPS.put(group, executor);
        }
        return executor;
    }

    private static ThreadPoolExecutor newPool(int coreSize, int maxSize) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(Math.max(coreSize, maxSize), maxSize, 30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
