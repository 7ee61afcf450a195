package com.huawei.hms.audioeditor.sdk;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs one task at a fixed period on the timer thread. A new schedule replaces the running task;
 * cancel stops it.
 */
class AudioTimer {
    private final int period;

    /**
     * One thread serves every timer, so editors that come and go leave no threads behind.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "AudioTimer");
        thread.setDaemon(true);
        return thread;
    });

    private ScheduledFuture<?> future;

    AudioTimer(int period) {
        this.period = period;
    }

    synchronized void schedule(PlayTask task) {
        cancel();
        task.setTimer(this);
        future = EXECUTOR.scheduleAtFixedRate(task, 0, period, TimeUnit.MILLISECONDS);
    }

    synchronized void cancel() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }
}
