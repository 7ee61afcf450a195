/*
 * Holds one chunk of PCM bytes together with its time, bit depth, channel count, sample rate and
 * an integer identity. The constructor and setBytes clone the array, so later changes by the
 * caller do not reach the frame.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * 音频帧对象
 *
 */
public class AudioFrameObject {
    private byte[] mBytes;
    private int mBitDepth;
    private int mChannelCount;
    private int mSampleRate;
    private int mIdentity;
    private long mTimeUs;

    public AudioFrameObject(long time, byte[] bytes, int depth, int channelCount, int sampleRate) {
        SmartLog.d("AudioDecode", " time is " + time);
        mTimeUs = time;
        mBytes = bytes.clone();
        mBitDepth = depth;
        mChannelCount = channelCount;
        mSampleRate = sampleRate;
    }

    /**
     * The copy gets its own clone of the bytes, but mIdentity is not passed on, so the copy's
     * identity starts at 0.
     */
    public AudioFrameObject copy() {
        return new AudioFrameObject(mTimeUs, mBytes, mBitDepth, mChannelCount, mSampleRate);
    }

    public int getBitDepth() {
        return mBitDepth;
    }

    /**
     * Returns the held array itself, not a clone, so writes through it change this frame.
     */
    public byte[] getBytes() {
        return mBytes;
    }

    public int getChannelCount() {
        return mChannelCount;
    }

    public int getIdentity() {
        return mIdentity;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public long getTimeUs() {
        return mTimeUs;
    }

    public void setBytes(byte[] bytes) {
        this.mBytes = bytes.clone();
    }

    public void setIdentity(int i) {
        mIdentity = i;
    }
}
