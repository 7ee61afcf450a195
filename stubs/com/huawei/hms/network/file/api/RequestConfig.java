/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): settings
 * of one request. A timeout of 0 or less means the default; retryTimes is the number of further tries
 * after a failed one.
 */
package com.huawei.hms.network.file.api;

public class RequestConfig {
    private static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    private static final int DEFAULT_READ_TIMEOUT = 30000;

    private final int callTimeoutMillis;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final int pingIntervalMillis;
    private final int retryTimes;

    private RequestConfig(Builder builder) {
        this.callTimeoutMillis = builder.callTimeoutMillis;
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.readTimeoutMillis = builder.readTimeoutMillis;
        this.pingIntervalMillis = builder.pingIntervalMillis;
        this.retryTimes = builder.retryTimes;
    }

    public int getConnectTimeoutMillis() {
        return connectTimeoutMillis > 0 ? connectTimeoutMillis : DEFAULT_CONNECT_TIMEOUT;
    }

    public int getReadTimeoutMillis() {
        return readTimeoutMillis > 0 ? readTimeoutMillis : DEFAULT_READ_TIMEOUT;
    }

    public int getRetryTimes() {
        return Math.max(0, retryTimes);
    }

    public static class Builder {
        private int callTimeoutMillis;
        private int connectTimeoutMillis;
        private int readTimeoutMillis;
        private int pingIntervalMillis;
        private int retryTimes;

        public Builder callTimeoutMillis(int millis) {
            this.callTimeoutMillis = millis;
            return this;
        }

        public Builder connectTimeoutMillis(int millis) {
            this.connectTimeoutMillis = millis;
            return this;
        }

        public Builder readTimeoutMillis(int millis) {
            this.readTimeoutMillis = millis;
            return this;
        }

        public Builder pingIntervalMillis(int millis) {
            this.pingIntervalMillis = millis;
            return this;
        }

        public Builder retryTimes(int times) {
            this.retryTimes = times;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
