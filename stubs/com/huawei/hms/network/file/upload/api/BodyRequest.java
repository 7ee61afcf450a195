/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): an upload
 * request that carries files in its body.
 */
package com.huawei.hms.network.file.upload.api;

import com.huawei.hms.network.file.api.Request;
import com.huawei.hms.network.file.api.RequestConfig;

import java.util.Map;

public abstract class BodyRequest extends Request {
    protected BodyRequest(Builder<?> builder) {
        super(builder.url, builder.headers, builder.params, builder.config);
    }

    /** The HTTP method it is sent with. */
    abstract String getMethod();

    /** What every upload request is built with; B is the concrete builder, so calls chain. */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        private String url;
        private RequestConfig config;
        private Map<String, String> params;
        private Map<String, String> headers;

        public B url(String url) {
            this.url = url;
            return (B) this;
        }

        public B config(RequestConfig config) {
            this.config = config;
            return (B) this;
        }

        public B params(Map<String, String> params) {
            this.params = params;
            return (B) this;
        }

        public B headers(Map<String, String> headers) {
            this.headers = headers;
            return (B) this;
        }
    }
}
