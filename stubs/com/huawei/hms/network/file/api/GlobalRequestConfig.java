/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): settings
 * of an UploadManager as a whole.
 */
package com.huawei.hms.network.file.api;

public class GlobalRequestConfig {
    private final int threadPoolSize;

    private GlobalRequestConfig(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    /** Uploads run at the same time; at least one. */
    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    public static class Builder {
        private int threadPoolSize = 1;

        public Builder threadPoolSize(int size) {
            this.threadPoolSize = Math.max(1, size);
            return this;
        }

        public GlobalRequestConfig build() {
            return new GlobalRequestConfig(threadPoolSize);
        }
    }
}
