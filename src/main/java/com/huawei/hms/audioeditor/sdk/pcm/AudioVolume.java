package com.huawei.hms.audioeditor.sdk.pcm;

/**
 * Scales 16-bit little-endian PCM by a factor, clipped to the 16-bit range.
 */
public class AudioVolume {
    public byte[] process(byte[] pcm, float multiple) {
        byte[] out = new byte[pcm.length];
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int value = Math.round(PcmMixer.sample(pcm, i) * multiple);
            value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
            out[i] = (byte) value;
            out[i + 1] = (byte) (value >> 8);
        }
        return out;
    }

    public void release() {
    }
}
