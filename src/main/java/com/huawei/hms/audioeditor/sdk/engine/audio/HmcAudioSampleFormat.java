package com.huawei.hms.audioeditor.sdk.engine.audio;

/**
 * Audio sampling format.
 *
 */
public enum HmcAudioSampleFormat {

    /**
     * Unsigned 8-bit unsigned inter dleave (interleaved multiple channels).
     */
    HMC_SAMPLE_FMT_U8,

    /**
     * 16-bit signed int inter-dleave (interleaved multiple channels).
     */
    HMC_SAMPLE_FMT_S16,

    /**
     * 32-bit signed integer interception.
     */
    HMC_SAMPLE_FMT_S32,

    /**
     * 32-bit floating point inter dleave (interleaved multiple channels).
     */
    HMC_SAMPLE_FMT_FLT,

    /**
     * The 64-bit float inter dleave separates multiple channels.
     */
    HMC_SAMPLE_FMT_DBL,

}
