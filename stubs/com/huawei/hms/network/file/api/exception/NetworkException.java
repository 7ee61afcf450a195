/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): a
 * transfer that failed.
 */
package com.huawei.hms.network.file.api.exception;

public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
