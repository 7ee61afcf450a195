/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): the
 * server's answer to a transfer request: HTTP status, the body and the connection's raw stream (closed
 * once the body is read, so may be null).
 */
package com.huawei.hms.network.file.api;

public class Response<R, T, C> {
    private final R request;
    private final int code;
    private final T content;
    private final C rawResponse;

    public Response(R request, int code, T content, C rawResponse) {
        this.request = request;
        this.code = code;
        this.content = content;
        this.rawResponse = rawResponse;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", content=" + content + "}";
    }
}
