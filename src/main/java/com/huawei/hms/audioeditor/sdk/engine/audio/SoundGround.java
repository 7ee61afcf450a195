/*
 * Runs a native effect over 16-bit PCM through a handle array that swsInit builds from the asset
 * manager and a RequestParas. processStream converts bytes to shorts, passes them to processShorts
 * as two-channel audio and converts the result back to bytes. processShorts and release share
 * lock, so a native apply never runs at the same time as swsClose. After release, initialized is
 * false and processStream returns its input unchanged.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import android.content.res.AssetManager;

import com.huawei.hms.audioeditor.sdk.common.AudioProcessor;
import com.huawei.hms.audioeditor.sdk.common.PcmShortConverter;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

public class SoundGround extends AudioProcessor {
    private static final int SWS_BUFFER_SIZE = 7680;
    public String logTag = "SoundGround";
    public long[] swsHandle;
    public PcmShortConverter converter;
    public int frameSize = SWS_BUFFER_SIZE;

    public final Object lock = new Object();

    public boolean initialized;

    public AssetManager assetManager;

    static {
        System.loadLibrary("MediaSwsJni");
    }

    public SoundGround(AssetManager assetManager, RequestParas equalizerParas) {
        // Appending the hash code gives each instance its own log tag.
        logTag = logTag + this.hashCode();

        swsHandle = swsInit(assetManager, equalizerParas);
        this.assetManager = assetManager;
        converter = new PcmShortConverter();

        initialized = true;
    }



    public final native long[] swsInit(AssetManager assetManager, RequestParas equalizerParas);

    public final native int swsApply(long[] handle, short[] in_pcm, short[] out_pcm, int count, int channels);

    public final native void swsClose(long[] handle);


    public final void processShorts(short[] inPcm, short[] outPcm, int count, int channels) {
        synchronized (lock) {
            // With a missing or empty handle, outPcm is left as the caller allocated it, all zeros
            // from processStream.
            if (null == swsHandle || swsHandle.length == 0) {
                return;
            }
            swsApply(swsHandle, inPcm, outPcm, count, channels);
        }
    }

    @Override
    public void release() {
        super.release();

        synchronized (lock) {
            if (null != swsHandle && swsHandle.length != 0) {
                swsClose(swsHandle);
            }
            swsHandle = null;
            converter = null;
            initialized = false;
        }
    }

    public byte[] processStream(byte[] pcmData) {

        // Input must be a whole multiple of frameSize (7680 bytes). Any other length, as well as
        // null or empty input, is returned as is.
        if (pcmData == null || pcmData.length == 0 || pcmData.length % frameSize != 0) {
            SmartLog.e(logTag, "stream api swsApply pcmData length is null or length is not fit 40ms!");
            return pcmData;
        }

        PcmShortConverter pcmConverter = converter;
        if (!initialized || pcmConverter == null) {
            SmartLog.e(logTag, "not initialized, pls init engine first!");
            return pcmData;
        }

        markEffectType(3);

        byte[] converPcm = pcmData.clone();

        short[] inPcm = pcmConverter.toShorts(converPcm);
        short[] tempPcm = new short[inPcm.length];
        // count is the total number of shorts, not the number per channel, and the channel count
        // is fixed at 2.
        processShorts(inPcm, tempPcm, inPcm.length, 2);

        return pcmConverter.toBytes(tempPcm);
    }
}
