/*
 * Pairs the base sample converter with the given input format and a fixed format of 16-bit signed,
 * 48000 Hz, two-channel audio.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

/**
 * 48K
 */
public class Audio48KConvertor extends AudioSampleConvertor {
    private static final AudioSample AUDIO_48_K =
        new AudioSample(HmcAudioSampleFormat.HMC_SAMPLE_FMT_S16, 48000, 2);

    public Audio48KConvertor(AudioSample sampleFormat) {
        super(sampleFormat, AUDIO_48_K);
    }
}
