/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): a file
 * transfer request: its id (unique in the process), URL, headers, query parameters and settings.
 */
package com.huawei.hms.network.file.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Request {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long id = NEXT_ID.getAndIncrement();
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final RequestConfig config;

    protected Request(String url, Map<String, String> headers, Map<String, String> params, RequestConfig config) {
        this.url = url;
        this.headers = copy(headers);
        this.params = copy(params);
        this.config = config != null ? config : new RequestConfig.Builder().build();
    }

    private static Map<String, String> copy(Map<String, String> map) {
        return map == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public RequestConfig getConfig() {
        return config;
    }
}
