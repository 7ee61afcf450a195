package com.huawei.hms.audioeditor.sdk.hianalytics.info;

/**
 * Analytics facts of one audio import: the format of the imported file.
 */
public class EventImportAudioInfo extends EventBaseInfo {
    private String audioFormat;

    private int channelCount;

    private int sampleRate;

    private int bitDepth;

    public String getAudioFormat() {
        return audioFormat;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitDepth() {
        return bitDepth;
    }
}
