/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): an upload
 * sent with POST as multipart/form-data: each parameter a form field, each file a part under its key.
 */
package com.huawei.hms.network.file.upload.api;

import com.huawei.hms.network.file.api.RequestConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostRequest extends BodyRequest {
    private final Map<String, List<FileEntity>> files;

    private PostRequest(Builder builder) {
        super(builder.url, builder.headers, builder.params, builder.config);
        this.files = Collections.unmodifiableMap(new LinkedHashMap<>(builder.files));
    }

    @Override
    String getMethod() {
        return "POST";
    }

    Map<String, List<FileEntity>> getFiles() {
        return files;
    }

    public static class Builder {
        private String url;
        private RequestConfig config;
        private Map<String, String> params;
        private Map<String, String> headers;
        private final Map<String, List<FileEntity>> files = new LinkedHashMap<>();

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

        public Builder fileParams(String key, List<FileEntity> entities) {
            List<FileEntity> list = files.get(key);
            if (list == null) {
                list = new ArrayList<>();
                files.put(key, list);
            }
            list.addAll(entities);
            return this;
        }

        public PostRequest build() {
            return new PostRequest(this);
        }
    }
}
