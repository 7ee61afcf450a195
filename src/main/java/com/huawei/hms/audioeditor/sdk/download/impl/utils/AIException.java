package com.huawei.hms.audioeditor.sdk.download.impl.utils;

/**
 * Failure of a model operation with its code (2 download failed, 3 query failed, 7 not downloaded,
 * 19 token invalid ...).
 */
public class AIException extends Exception {
    private final int errCode;

    public AIException(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
