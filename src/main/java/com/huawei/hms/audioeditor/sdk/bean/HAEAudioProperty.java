package com.huawei.hms.audioeditor.sdk.bean;

/**
 * Output settings of an export: encode format (codec id), sample rate and channel count.
 */
public class HAEAudioProperty {
    private int encodeFormat;

    private int sampleRate;

    private int channels;

    public int getEncodeFormat() {
        return encodeFormat;
    }

    public void setEncodeFormat(int encodeFormat) {
        this.encodeFormat = encodeFormat;
    }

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
}
