/*
 * Loads the native separation library and exposes two native calls. The first takes an input path,
 * two output paths and a model path. The second cancels.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * Voice separation engine.
 */
public class VoiceSeparation {
    static {
        System.loadLibrary("VoiceSeparation");
    }

    /**
     * constructor
     */
    public VoiceSeparation() {
        SmartLog.d("VoiceSeparation", "VoiceSeparation()");
    }

    public native void separation(String inPath, String outPlatsPath, String outHarmlessPath, String modulePath);

    public native void cancel();
}
