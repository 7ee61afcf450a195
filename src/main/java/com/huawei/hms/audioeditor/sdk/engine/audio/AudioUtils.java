package com.huawei.hms.audioeditor.sdk.engine.audio;

public class AudioUtils {
    /**
     * Duration of the audio file in microseconds, 0 when it cannot be read.
     */
    public static long getDurationTime(String path) {
        return HmcAudioEncoder.getAudioInfo(path).getDuration();
    }
}
