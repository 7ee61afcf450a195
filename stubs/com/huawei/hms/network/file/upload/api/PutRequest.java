/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): an upload
 * sent with PUT; the body is the files' bytes one after another, the parameters go in the URL's query.
 */
package com.huawei.hms.network.file.upload.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PutRequest extends BodyRequest {
    private final List<FileEntity> files;

    private PutRequest(Builder builder) {
        super(builder);
        this.files = Collections.unmodifiableList(new ArrayList<>(builder.files));
    }

    @Override
    String getMethod() {
        return "PUT";
    }

    List<FileEntity> getFiles() {
        return files;
    }

    public static class Builder extends BodyRequest.Builder<Builder> {
        private final List<FileEntity> files = new ArrayList<>();

        public Builder fileParams(List<FileEntity> entities) {
            files.addAll(entities);
            return this;
        }

        public PutRequest build() {
            return new PutRequest(this);
        }
    }
}
