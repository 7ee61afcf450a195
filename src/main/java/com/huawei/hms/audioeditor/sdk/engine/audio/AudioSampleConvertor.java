/*
 * Builds two frame converters, one from the original layout to the target and one back.
 * startConvert runs the forward converter and reverse runs the backward one, and each returns its
 * input unchanged when its converter is null, either because an argument was null or after
 * release().
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import java.util.Arrays;

public class AudioSampleConvertor {
    private HmcAudioFrameConverter mTargetConvertor;

    private HmcAudioFrameConverter mOriginalConvertor;

    public AudioSampleConvertor(AudioSample original, AudioSample target) {
        if (original != null && target != null) {
            this.mTargetConvertor =
                HmcAudioFrameConverter.create(original.getFormat(), original.getChannelCount(), original.getSampleRate(),
                    target.getFormat(), target.getChannelCount(), target.getSampleRate());
            mOriginalConvertor =
                HmcAudioFrameConverter.create(target.getFormat(), target.getChannelCount(), target.getSampleRate(),
                    original.getFormat(), original.getChannelCount(), original.getSampleRate());
            int originalBitDepth = getHmcAudioBitDepth(original.getFormat());
            int targetBitDepth = getHmcAudioBitDepth(target.getFormat());
            // Bytes in 40 ms of audio; for example, 44100 Hz stereo 16-bit gives 44100 × 2 × 16 ×
            // 40 / 1000 / 8 = 7056.
            int oraLen = original.getSampleRate() * original.getChannelCount() * originalBitDepth * 40 / 1000 / 8;
            int desLen = target.getSampleRate() * target.getChannelCount() * targetBitDepth * 40 / 1000 / 8;

            byte[] oraLenByte = new byte[oraLen];
            byte[] desLenByte = new byte[desLen];
            // Math.abs turns -128 into int 128, and the byte cast wraps it back to 0x80, the
            // midpoint that fills 8-bit buffers, while other depths are filled with 0.
            byte full = Integer.valueOf(-128).byteValue();
            full = (byte) Math.abs(full);
            if (originalBitDepth == 8) {
                Arrays.fill(oraLenByte, full);
            } else {
                Arrays.fill(oraLenByte, (byte) 0);
            }
            if (targetBitDepth == 8) {
                Arrays.fill(desLenByte, full);
            } else {
                Arrays.fill(desLenByte, (byte) 0);
            }
            // One silent buffer passes through each direction once, and the results are discarded.
            startConvert(oraLenByte);
            reverse(desLenByte);
        }
    }

    /**
     * U8 maps to 8 bits and FLT to 32; every other format, S16 included, counts as 16.
     */
    private int getHmcAudioBitDepth(HmcAudioSampleFormat format) {
        if (HmcAudioSampleFormat.HMC_SAMPLE_FMT_U8 == format) {
            return 8;
        } else if (HmcAudioSampleFormat.HMC_SAMPLE_FMT_FLT == format) {
            return 32;
        } else {
            return 16;
        }
    }

    /**
     * Nulling the fields makes later convert calls pass data through unchanged, and a second
     * release does nothing.
     */
    public void release() {
        if (null != mTargetConvertor) {
            this.mTargetConvertor.release();
            this.mTargetConvertor = null;
        }
        if (null != mOriginalConvertor) {
            this.mOriginalConvertor.release();
            this.mOriginalConvertor = null;
        }
    }

    public byte[] reverse(byte[] data) {
        if (null != this.mOriginalConvertor) {
            return this.mOriginalConvertor.convert(data);
        }
        return data;
    }

    public byte[] startConvert(byte[] data) {
        if (null != this.mTargetConvertor) {
            return this.mTargetConvertor.convert(data);
        }
        return data;
    }
}
