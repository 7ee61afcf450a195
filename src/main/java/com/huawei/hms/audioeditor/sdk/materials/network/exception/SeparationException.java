package com.huawei.hms.audioeditor.sdk.materials.network.exception;

/**
 * A failed cloud separation step: the message and the server's (or the engine's) error code, as a
 * materials request's failure carries them.
 */
public class SeparationException extends MaterialsException {
    public SeparationException(String message, int errorCode) {
        super(message, errorCode);
    }
}
