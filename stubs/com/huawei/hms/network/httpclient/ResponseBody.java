/*
 * Stand-in for HMS Network Kit (com.huawei.hms.network.httpclient, not served here): the body of an
 * HTTP response, read in full when the response arrived.
 */
package com.huawei.hms.network.httpclient;

import java.io.IOException;

public class ResponseBody {
    private final String contentType;
    private final byte[] bytes;

    public ResponseBody(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] bytes() throws IOException {
        return bytes;
    }
}
