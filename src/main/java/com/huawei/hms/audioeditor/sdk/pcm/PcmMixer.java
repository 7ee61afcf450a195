package com.huawei.hms.audioeditor.sdk.pcm;

/**
 * Mixes 16-bit little-endian PCM buffers by adding samples, clipped to the 16-bit range. The
 * result is as long as the longer input.
 */
public class PcmMixer {
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public byte[] mix(byte[] first, byte[] second) {
        byte[] out = new byte[Math.max(first.length, second.length) & ~1];
        for (int i = 0; i + 1 < out.length; i += 2) {
            int sum = sample(first, i) + sample(second, i);
            sum = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
            out[i] = (byte) sum;
            out[i + 1] = (byte) (sum >> 8);
        }
        return out;
    }

    static int sample(byte[] pcm, int i) {
        return i + 1 < pcm.length ? (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)) : 0;
    }

    public void release() {
    }
}
