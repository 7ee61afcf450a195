package com.huawei.hms.audioeditor.sdk.support;

/**
 * How one request is sent: its charset, the content type of its body and how often a failed send
 * is tried again.
 */
public class HttpConfig {
    private static final int DEFAULT_RETRY_TIMES = 1;

    private String contentType = "application/json";

    public String getCharset() {
        return "UTF-8";
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getRetryTimes() {
        return DEFAULT_RETRY_TIMES;
    }
}
