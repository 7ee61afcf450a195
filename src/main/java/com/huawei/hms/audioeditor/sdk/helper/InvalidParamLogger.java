package com.huawei.hms.audioeditor.sdk.helper;

import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.exception.MaterialsException;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * Logs a failed materials step, or hands it to the request's listener as a MaterialsException
 * carrying the code (a null listener only logs).
 */
public class InvalidParamLogger {
    private static final String TAG = "InvalidParamLogger";

    public static void logError(String message, int errorCode, String tag) {
        SmartLog.e(tag, message + errorCode);
    }

    public static void logError(String message, int errorCode, CloudCallBackListener listener) {
        reportError(message, errorCode, listener);
    }

    public static void reportError(String message, int errorCode, CloudCallBackListener listener) {
        SmartLog.e(TAG, message + ", errorCode: " + errorCode);
        if (listener != null) {
            listener.onError(new MaterialsException(message, errorCode));
        }
    }
}
