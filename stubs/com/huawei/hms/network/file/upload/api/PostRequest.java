/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): an upload
 * sent with POST as multipart/form-data: each parameter a form field, each file a part under its key.
 */
package com.huawei.hms.network.file.upload.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostRequest extends BodyRequest {
    private final Map<String, List<FileEntity>> files;

    private PostRequest(Builder builder) {
        super(builder);
        this.files = Collections.unmodifiableMap(new LinkedHashMap<>(builder.files));
    }

    @Override
    String getMethod() {
        return "POST";
    }

    Map<String, List<FileEntity>> getFiles() {
        return files;
    }

    public static class Builder extends BodyRequest.Builder<Builder> {
        private final Map<String, List<FileEntity>> files = new LinkedHashMap<>();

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
