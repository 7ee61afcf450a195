/*
 * Decodes the bytes to 16-bit samples, multiplies each one, rounds and clamps it, and encodes the
 * samples back; PcmMixer uses clip too.
 */
package com.huawei.hms.audioeditor.sdk.pcm;

import com.huawei.hms.audioeditor.common.utils.ArrayUtils;

/**
 * Scales 16-bit PCM by a factor, clipping at full scale.
 */
public class AudioVolume {
    public byte[] process(byte[] pcm, float multiple) {
        if (pcm == null) {
            return null;
        }
        short[] samples = ArrayUtils.byteToShort(pcm);
        for (int i = 0; i < samples.length; i++) {
            // For example, 20000 times 2.0 gives 40000, which is clamped to 32767.
            samples[i] = clip(samples[i] * multiple);
        }
        return ArrayUtils.shortToPcm(samples);
    }

    static short clip(float value) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
    }

    public void release() {
    }
}
