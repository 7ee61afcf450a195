package com.huawei.hms.audioeditor.sdk.codec;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * Records the outcome of an audio probe, conversion, transform or extraction.
 */
public class TransformEventReporter {
    private static final String TAG = "TransformEventReporter";

    public static void report(AudioTransformEvent event, boolean success) {
        SmartLog.i(TAG, (success ? "succeeded: " : "failed: ") + event);
    }
}
