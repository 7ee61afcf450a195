package com.huawei.hms.audioeditor.sdk.materials.network.exception;

/**
 * A failed materials request: the message and the server's (or the engine's) error code.
 */
public class MaterialsException extends Exception {
    private final int errorCode;

    public MaterialsException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
