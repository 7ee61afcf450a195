/*
 * Passes a fixed 44100 Hz, two-channel S16 sample layout to the parent constructor as its only
 * argument.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

public class Audio44K48KConvertor extends Audio48KConvertor {
    private static final AudioSample AUDIO_44_K =
        new AudioSample(HmcAudioSampleFormat.HMC_SAMPLE_FMT_S16, 44100, 2);
    public Audio44K48KConvertor() {
        super(AUDIO_44_K);
    }
}
