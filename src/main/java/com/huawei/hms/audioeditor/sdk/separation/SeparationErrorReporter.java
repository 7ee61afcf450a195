package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.exception.SeparationException;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * Hands a failed cloud separation step to its listener as a SeparationException with the code.
 */
public class SeparationErrorReporter {
    private static final String TAG = "SeparationCloudDataManager";

    public static void reportError(String message, int errorCode, CloudCallBackListener listener) {
        SmartLog.e(TAG, message + ", errorCode: " + errorCode);
        if (listener != null) {
            listener.onError(new SeparationException(message, errorCode));
        }
    }

    /**
     * The code a failure carries: a SeparationException's own, else -1.
     */
    public static int errorCode(Exception e) {
        return e instanceof SeparationException ? ((SeparationException) e).getErrorCode() : -1;
    }
}
