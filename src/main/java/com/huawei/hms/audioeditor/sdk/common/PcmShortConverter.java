package com.huawei.hms.audioeditor.sdk.common;

import com.huawei.hms.audioeditor.common.utils.ArrayUtils;

/**
 * 16-bit little-endian PCM between bytes and samples, for the effect engines (ArrayUtils does it).
 */
public class PcmShortConverter {
    public short[] toShorts(byte[] pcm) {
        return ArrayUtils.byteToShort(pcm);
    }

    public byte[] toBytes(short[] samples) {
        return ArrayUtils.shortToPcm(samples);
    }
}
