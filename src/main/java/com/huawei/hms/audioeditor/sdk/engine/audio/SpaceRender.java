/*
 * Renders 16-bit PCM through a native handle built from a mode, position parameters, a file path
 * and two 100000-element char buffers. The same two buffers go to every native call for the whole
 * life of the handle: creation, apply and close. renderStream checks the block, converts it to
 * shorts and calls renderShorts. Handle creation, apply and release all hold lock. After release
 * the handle is null and initialized is false.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import com.huawei.hms.audioeditor.sdk.common.AudioProcessor;
import com.huawei.hms.audioeditor.sdk.common.PcmShortConverter;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

public class SpaceRender extends AudioProcessor {
    public char[] bufferA;
    public char[] bufferB;
    public long[] handle;
    public PcmShortConverter converter;
    public boolean initialized;

    public final Object lock = new Object();

    static {
        System.loadLibrary("SpaceRender");
    }

    /**
     * Always uses mode 1, with parameters built from the point's x, y and z.
     */
    public SpaceRender(String filePath, OrientationPoint orientationPoint) {
        SmartLog.d("SpaceRender", "SpaceRender()");
        this.converter = new PcmShortConverter();
        if (orientationPoint == null) {
            throw new IllegalArgumentException("orientationPoint can't be empty");
        }
        SpaceRenderParams spaceRenderParams = new SpaceRenderParams(orientationPoint.getX(), orientationPoint.getY(), orientationPoint.getZ());
        bufferA = new char[100000];
        bufferB = new char[100000];
        synchronized (lock) {
            this.handle = generateHandleforDownload(1, spaceRenderParams, filePath, bufferA, bufferB);
        }
        this.initialized = true;
    }

    public SpaceRender(String filePath, int spaceRenderMode, SpaceRenderParams spaceRenderParams) {
        SmartLog.d("SpaceRender", "SpaceRender()");
        this.converter = new PcmShortConverter();
        if (spaceRenderParams == null) {
            throw new IllegalArgumentException("params can't be empty");
        }
        // Mode 3 raises the external radius on the caller's own params object by 1, so reusing
        // that object for another mode-3 instance adds 1 again.
        if (spaceRenderMode == 3) {
            spaceRenderParams.setExtRadius(spaceRenderParams.getExtRadius() + 1);
        }
        bufferA = new char[100000];
        bufferB = new char[100000];
        synchronized (lock) {
            this.handle = generateHandleforDownload(spaceRenderMode, spaceRenderParams, filePath, bufferA, bufferB);
        }
        this.initialized = true;
    }

    private native long[] generateHandleforDownload(int spaceRenderMode, SpaceRenderParams spaceRenderParams, String filePath, char[] bufferA, char[] bufferB);

    private native int apply(long[] handle, short[] in_pcm, short[] out_pcm, int count, char[] bufferA, char[] bufferB);

    private native void closeHandle(long[] handle, char[] bufferA, char[] bufferB);

    public final void renderShorts(short[] inPcm, short[] outPcm, int frameSize) {
        SmartLog.d("SpaceRender", "swsApply()");
        // A negative frameSize becomes 8. The value reaches the native call as its count, separate
        // from the array lengths.
        if (frameSize < 0) {
            frameSize = 8;
        }
        synchronized (lock) {
            if (handle == null) {
                SmartLog.e("SpaceRender", "handle is released");
                return;
            }
            apply(handle, inPcm, outPcm, frameSize, bufferA, bufferB);
        }
    }

    /**
     * Synchronized on both the instance and lock. Setting handle to null makes a second call skip
     * closeHandle.
     */
    @Override
    public synchronized void release() {
        SmartLog.d("SpaceRender", "release");
        super.release();
        synchronized (lock) {
            if (null != handle && handle.length != 0) {
                closeHandle(handle, bufferA, bufferB);
            }
            converter = null;
            initialized = false;
            handle = null;
        }
    }

    public byte[] renderStream(byte[] in_pcm, int frameSize) {
        // Only a block of exactly 7680 bytes is rendered; null or any other length is returned
        // unchanged.
        if (in_pcm == null || in_pcm.length != 7680) {
            SmartLog.e("SpaceRender", "convertTo48000.length is not 7680");
            return in_pcm;
        }
        PcmShortConverter pcmConverter = converter;
        if (!initialized || pcmConverter == null) {
            SmartLog.e("SpaceRender", "not initialized, pls init engine first!");
            return in_pcm;
        }

        markEffectType(4);
        short[] inPcm = pcmConverter.toShorts(in_pcm);
        short[] tempPcm = new short[inPcm.length];
        this.renderShorts(inPcm, tempPcm, frameSize);
        byte[] output = pcmConverter.toBytes(tempPcm);
        SmartLog.d("SpaceRender", "before render2d23d ,pcmData length is " + in_pcm.length + ", after render2d23d, is " + output.length);
        return output;
    }
}
