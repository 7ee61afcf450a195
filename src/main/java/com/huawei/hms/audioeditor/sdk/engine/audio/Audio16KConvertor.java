/*
 * Converts audio from a caller-given sample layout to a fixed 16000 Hz, two-channel S16 layout
 * through the parent convertor.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

public class Audio16KConvertor extends AudioSampleConvertor {
    private static final AudioSample AUDIO_16_K =
        new AudioSample(HmcAudioSampleFormat.HMC_SAMPLE_FMT_S16, 16 * 1000, 2);

    public Audio16KConvertor(AudioSample originalAudio) {
        super(originalAudio, AUDIO_16_K);
    }
}
