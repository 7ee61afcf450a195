package com.huawei.hms.audioeditor.sdk.pcm;

import com.huawei.hms.audioeditor.common.utils.ArrayUtils;

/**
 * Mixes two 16-bit PCM buffers sample by sample, clipping at full scale; the longer buffer's tail
 * passes as it is.
 */
public class PcmMixer {
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public byte[] mix(byte[] first, byte[] second) {
        short[] a = ArrayUtils.byteToShort(first);
        short[] b = ArrayUtils.byteToShort(second);
        short[] out = new short[Math.max(a.length, b.length)];
        for (int i = 0; i < out.length; i++) {
            int sum = (i < a.length ? a[i] : 0) + (i < b.length ? b[i] : 0);
            out[i] = AudioVolume.clip(sum);
        }
        return ArrayUtils.shortToPcm(out);
    }

    public void release() {
    }
}
