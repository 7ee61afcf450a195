package com.huawei.hms.audioeditor.sdk.bean;

/**
 * Target of an audio transform: sample rate (Hz), channel count and bit rate (bit/s).
 */
public class HAEAudioTransformConfig {
    private int sampleRate;

    private int channels;

    private long bitRate;

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public long getBitRate() {
        return bitRate;
    }

    public void setBitRate(long bitRate) {
        this.bitRate = bitRate;
    }
}
