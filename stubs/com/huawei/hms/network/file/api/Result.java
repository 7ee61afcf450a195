/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): whether
 * a transfer was taken on (code 0) or refused, and why.
 */
package com.huawei.hms.network.file.api;

public class Result {
    public static final int SUCCESS = 0;
    public static final int REFUSED = 1;

    private final int code;
    private final String message;

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Result{code=" + code + ", message=" + message + "}";
    }
}
