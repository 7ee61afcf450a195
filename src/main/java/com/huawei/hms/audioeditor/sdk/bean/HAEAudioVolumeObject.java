package com.huawei.hms.audioeditor.sdk.bean;

/**
 * One waveform point: the loudest sample level (out of maxValue) at a time in ms.
 */
public class HAEAudioVolumeObject {
    private long time;

    private final float volume;

    private final float maxValue;

    public HAEAudioVolumeObject(long time, float volume, float maxValue) {
        this.time = time;
        this.volume = volume;
        this.maxValue = maxValue;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getVolume() {
        return volume;
    }

    public float getMaxValue() {
        return maxValue;
    }
}
