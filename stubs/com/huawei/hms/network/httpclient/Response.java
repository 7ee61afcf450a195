/*
 * Stand-in for HMS Network Kit (com.huawei.hms.network.httpclient, not served here): an HTTP response.
 * A 2xx response carries its body in getBody, any other in getErrorBody. Header names match in any
 * letter case.
 */
package com.huawei.hms.network.httpclient;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Response<T> {
    private final int code;
    private final Map<String, List<String>> headers;
    private final T body;
    private final ResponseBody errorBody;

    public Response(int code, Map<String, List<String>> headers, T body, ResponseBody errorBody) {
        this.code = code;
        Map<String, List<String>> copy = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // HttpURLConnection files the status line under a null name.
                if (entry.getKey() != null) {
                    copy.put(entry.getKey(), entry.getValue());
                }
            }
        }
        this.headers = Collections.unmodifiableMap(copy);
        this.body = body;
        this.errorBody = errorBody;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public T getBody() {
        return body;
    }

    public ResponseBody getErrorBody() {
        return errorBody;
    }
}
