/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): an upload
 * request that carries files in its body.
 */
package com.huawei.hms.network.file.upload.api;

import com.huawei.hms.network.file.api.Request;
import com.huawei.hms.network.file.api.RequestConfig;

import java.util.Map;

public abstract class BodyRequest extends Request {
    protected BodyRequest(String url, Map<String, String> headers, Map<String, String> params, RequestConfig config) {
        super(url, headers, params, config);
    }

    /** The HTTP method it is sent with. */
    abstract String getMethod();
}
