/*
 * Applies a pitch change to 16-bit stereo PCM through a native engine, whose handle comes from
 * pitchShiftInit in the constructor. processPcm checks the input, clamps the pitch factor,
 * converts bytes to shorts, runs the native apply and converts the result back to bytes. Whenever
 * processing cannot happen, it returns the original bytes. One lock guards both the apply and the
 * close call, so release cannot free the handle during an apply.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import com.huawei.hms.audioeditor.sdk.common.AudioProcessor;
import com.huawei.hms.audioeditor.sdk.text.StringBuilders;
import com.huawei.hms.audioeditor.sdk.common.PcmShortConverter;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * PitchShift, change pitch of a track.
 */
public class PitchShift extends AudioProcessor {

    static {
        System.loadLibrary("PitchShiftJni");
    }

    /**
     * Input length must be a non-zero multiple of this many bytes: 15360 is accepted, while 10000
     * is returned unchanged.
     */
    public int frameLength = 7680;
    /**
     * Shared by shiftPitchShorts and release so the native close never overlaps an apply.
     */
    public final Object lock = new Object();
    public PcmShortConverter shortConverter;
    public boolean initialized;
    public long[] nativeHandle;//长整型数组
    public final native long[] pitchShiftInit();

    public final native int pitchShiftApply(long[] handle, float speed, short[] input, short[] output, int sampleCount, int channelCount);

    public final native void pitchShiftClose(long[] handle);

    /**
     * create engine, and init
     */
    public PitchShift() {
        SmartLog.d(PitchShift.class.getSimpleName(), "PitchShift()");
        nativeHandle = pitchShiftInit();
        shortConverter = new PcmShortConverter();
        initialized = true;
    }

    @Override
    public void release() {
        super.release();
        synchronized (lock) {
            //释放引擎handle
            if (nativeHandle != null && nativeHandle.length != 0) {
                // The handle is closed only when the init call produced a non-empty array.
                pitchShiftClose(nativeHandle);
            }
            shortConverter = null;
            // With this false, processPcm returns its input unprocessed.
            initialized = false;
        }
    }

    /**
     * Serialised on lock; a return value other than zero is treated by processPcm as failure.
     */
    public final int shiftPitchShorts(float speed, short[] input, short[] output, int sampleCount, int channelCount) {
        synchronized (lock) {
            return pitchShiftApply(nativeHandle, speed, input, output, sampleCount, channelCount);
        }
    }

    /**
     * process pcm data, modify pitch
     *
     * @param pcmData input pcm data
     * @param pitch pitch factor
     * @return processed pcm data
     */
    public byte[] processPcm(byte[] pcmData, float pitch) {
        int channelCount = 2;
        if (pcmData == null) {
            SmartLog.e("PitchShift", "swsApply " + "pcmData == null");
            return null;
        }
        synchronized (lock) {
            if (!initialized || nativeHandle == null || nativeHandle.length == 0) {
                SmartLog.e("PitchShift", "PitchShift not initialized or initialize fail, pls init engine first!");
                // When the engine is not ready, the input itself is returned instead of null, so
                // callers still get audio.
                return pcmData;
            }
            if (pcmData.length % frameLength != 0 || pcmData.length == 0) {
                SmartLog.e("PitchShift",
                    StringBuilders.newBuilder("convertTo48000 length is ").append(pcmData.length).toString());
                return pcmData;
            }
            // The factor is clamped to the range 0.3 to 3, so 0.1 becomes 0.3 and 5 becomes 3.
            pitch = pitch < 0.3f ? 0.3f : pitch;
            pitch = pitch > 3f ? 3f : pitch;
            setAuChannels(channelCount);
            // Works on a clone, so the caller's array is left unchanged and can be returned intact if
            // the apply fails.
            byte[] bufferAudio = pcmData.clone();
            short[] shortRawBuffer = shortConverter.toShorts(bufferAudio);
            short[] shortSpedBuffer = new short[shortRawBuffer.length];
            // The sample count passed is the total number of shorts across both channels, not the
            // count per channel.
            int res = shiftPitchShorts(pitch, shortRawBuffer, shortSpedBuffer, shortRawBuffer.length, channelCount);
            if (res != 0) {
                return pcmData;
            }
            return shortConverter.toBytes(shortSpedBuffer);
        }
    }
}
