package com.huawei.hms.audioeditor.sdk.materials.network.exception;

/**
 * A failed cloud separation step: the message and the server's (or the engine's) error code.
 */
public class SeparationException extends Exception {
    private final int errorCode;

    public SeparationException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
