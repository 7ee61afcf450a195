package com.huawei.hms.audioeditor.sdk.logging;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * Logs a rejected parameter or error code under the caller's tag.
 */
public class InvalidParamLogger {
    public static void logError(String message, int value, String tag) {
        SmartLog.e(tag, message + value);
    }
}
