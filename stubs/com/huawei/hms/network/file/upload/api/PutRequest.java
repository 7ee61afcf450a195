/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): an upload
 * sent with PUT; the body is the files' bytes one after another, the parameters go in the URL's query.
 */
package com.huawei.hms.network.file.upload.api;

import com.huawei.hms.network.file.api.RequestConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PutRequest extends BodyRequest {
    private final List<FileEntity> files;

    private PutRequest(Builder builder) {
        super(builder.url, builder.headers, builder.params, builder.config);
        this.files = Collections.unmodifiableList(new ArrayList<>(builder.files));
    }

    @Override
    String getMethod() {
        return "PUT";
    }

    List<FileEntity> getFiles() {
        return files;
    }

    public static class Builder {
        private String url;
        private RequestConfig config;
        private Map<String, String> params;
        private Map<String, String> headers;
        private final List<FileEntity> files = new ArrayList<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder config(RequestConfig config) {
            this.config = config;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder fileParams(List<FileEntity> entities) {
            files.addAll(entities);
            return this;
        }

        public PutRequest build() {
            return new PutRequest(this);
        }
    }
}
