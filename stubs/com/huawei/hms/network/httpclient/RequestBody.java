/*
 * Stand-in for HMS Network Kit (com.huawei.hms.network.httpclient, not served here): the body sent
 * with a request, and its content type.
 */
package com.huawei.hms.network.httpclient;

import java.nio.charset.StandardCharsets;

public class RequestBody {
    private final String contentType;
    private final byte[] bytes;

    private RequestBody(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public static RequestBody create(String contentType, byte[] bytes) {
        return new RequestBody(contentType, bytes);
    }

    /** The text as UTF-8. */
    public static RequestBody create(String contentType, String text) {
        return new RequestBody(contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
