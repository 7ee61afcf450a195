package com.huawei.hms.audioeditor.sdk.bean;

/**
 * What a probe of an audio file found. The native probe fills it through the no-arg constructor
 * and the setters: format is the container name (several names joined by ',' when one demuxer
 * reads them), bitDepth the sample format code (AudioInfoConvertUtil.getSampleDep turns it into
 * bits), duration in microseconds, validAudio false when the file holds no readable audio.
 */
public class HAEAudioFormat {
    private String format;

    private int sampleRate;

    private int channels;

    private int bitDepth;

    private int bitRate;

    private long duration;

    private boolean validAudio;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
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

    public int getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isValidAudio() {
        return validAudio;
    }

    public void setValidAudio(boolean validAudio) {
        this.validAudio = validAudio;
    }
}
