/*
 * Mutable holder for speed, volume, pitch, sample rate, channel count and bit rate. The fields are
 * public and also have getters and setters, so both paths read and write the same values, and
 * nothing is range-checked.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

public class AudioSpeedParameters {
    /**
     * 音频波速度
     */
    public double speed;

    /**
     * 音频波音量
     */
    public double volume;

    /**
     * 音频波音调
     */
    public double pitch;

    /**
     * 音频波采样率
     */
    public int sampleRate;

    /**
     * 音频波声道
     */
    public int channel;

    /**
     * 音频波比特率
     */
    public int bitRate;

    /**
     * Arguments are stored exactly as given, so zero or negative values pass through without any
     * check.
     */
    public AudioSpeedParameters(double speed, double volume, double pitch, int sampleRate, int channel, int bitRate) {
        this.speed = speed;
        this.volume = volume;
        this.pitch = pitch;
        this.sampleRate = sampleRate;
        this.channel = channel;
        this.bitRate = bitRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getChannel() {
        return channel;
    }

    public double getPitch() {
        return pitch;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public double getSpeed() {
        return speed;
    }

    public double getVolume() {
        return volume;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPitch(double pitch) {
        this.pitch = pitch;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }
}
