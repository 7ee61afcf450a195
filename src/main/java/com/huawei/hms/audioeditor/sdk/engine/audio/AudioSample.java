/*
 * Describes a PCM layout by sample format, sample rate and channel count; there are no setters, so
 * these values never change after construction.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

public class AudioSample {
    private HmcAudioSampleFormat mFormat;
    private int mSampleRate;
    private int mChannelCount;

    public AudioSample(HmcAudioSampleFormat format, int sampleRate, int channelCount) {
        this.mFormat = format;
        this.mSampleRate = sampleRate;
        this.mChannelCount = channelCount;
    }

    public int getChannelCount() {
        return mChannelCount;
    }

    public HmcAudioSampleFormat getFormat() {
        return mFormat;
    }

    public int getSampleRate() {
        return mSampleRate;
    }
}
