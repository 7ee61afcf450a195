/*
 * Wraps a native encoder that writes to an output path. create builds an instance and returns null
 * when the native side yields a zero handle. Data flows in through sendFrame and comes out through
 * receivePacket, both using the stored handle, and release frees it. Sample formats are passed as
 * HmcAudioSampleFormat ordinals, so that enum's declaration order fixes the numbers the native
 * code receives.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import com.huawei.hms.audioeditor.sdk.bean.HAEAudioFormat;

/**
 * HMC Audio Encoder
 *
 */
public class HmcAudioEncoder {

    /**
     * Status values exposed for comparison with native results such as the int returned by
     * sendFrame.
     */
    public static final int HMC_OK = 0;

    public static final int HMC_ERR = -1;

    public static final int HMC_EAGAIN = -2;

    public static final int HMC_EOS = -3;

    public static final int HMC_CODEC_AAC = 86018;
    static {
        // Runs once when the class is first used, so the native methods are bound before any of
        // them is called.
        System.loadLibrary("HuaweiAudioEditCreativity");
    }
    private long mNativeHandle = 0;

    /**
     * Create audio encoder
     *
     * @param outputPath outputPath
     * @param audioCodecID audioCodecID
     * @param sampleFormat Sample storage format of the audio signal.
     * @param sampleRate Sampling rate.
     * @param nbChannel Number of sound channels.
     * @param bitRate bit rate
     * @return HmcAudioEncoder
     */
    public static HmcAudioEncoder create(String outputPath, int audioCodecID,
                                         HmcAudioSampleFormat sampleFormat, int sampleRate, int nbChannel, long bitRate) {
        HmcAudioEncoder encoder = new HmcAudioEncoder();
        // A failed init leaves no reachable instance; callers get null and must check for it.
        if (!encoder.init(outputPath, audioCodecID, sampleFormat, sampleRate, nbChannel, bitRate)) {
            return null;
        }
        return encoder;
    }

    /**
     * Obtain audio file information.
     *
     * @param path Path to the audio file.
     * @return AudioFormat
     */
    public static native HAEAudioFormat getAudioInfo(String path);

    /**
     *
     * @param outputPath outputPath
     * @param audioCodecID audioCodecID
     * @param sampleFormat Sample storage format of the audio signal.
     * @param sampleRate Sampling rate.
     * @param nbChannel Number of sound channels.
     * @param bitRate bit rate
     * @return {@link Boolean}
     */
    private boolean init(String outputPath, int audioCodecID,
                         HmcAudioSampleFormat sampleFormat, int sampleRate, int nbChannel, long bitRate) {
        // The ordinal is sent, so reordering the enum constants would change the format the native
        // side is given.
        mNativeHandle = nativeCreate(outputPath, audioCodecID, sampleFormat.ordinal(), sampleRate, nbChannel, bitRate);
        return mNativeHandle != 0;
    }

    /**
     * Obtain the encoding result.
     *
     * @return encoding byte[]
     */
    public byte[] receivePacket() {
        return nativeReceivePacket(mNativeHandle);
    }

    /**
     * Release encoding resources.
     */
    public void release() {
        // Zeroing the handle after destroy makes repeated release calls do nothing.
        if (0L != mNativeHandle) {
            nativeDestroy(mNativeHandle);
            mNativeHandle = 0L;
        }
    }

    /**
     * Send audio {@link HmcAudioSampleFormat} frame data.
     *
     * @param data data
     * @return {@link Integer}
     */
    public int sendFrame(byte[] data) {
        return nativeSendFrame(mNativeHandle, data);
    }

    private native long nativeCreate(String outputPath, int audioCodecID, int sampleFormat,
                                     int sampleRate, int nbChannel, long bitRate);

    private native void nativeDestroy(long mNativeHandle);

    private native byte[] nativeReceivePacket(long mNativeHandle);

    private native int nativeSendFrame(long mNativeHandle, byte[] data);

}
