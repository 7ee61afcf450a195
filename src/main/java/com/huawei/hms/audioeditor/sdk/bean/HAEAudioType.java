/*
 * Builds a static table from a lowercase format key to its list of allowed sample rates. The table
 * is filled once, when the class loads, and is not computed per call.
 */
package com.huawei.hms.audioeditor.sdk.bean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Audio formats the transform accepts, each with the sample rates it can be written at.
 */
public class HAEAudioType {
    private static final List<Integer> MP3_RATES =
        Arrays.asList(8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000);

    /**
     * The same rates as MP3_RATES, plus 88200 and 96000 Hz.
     */
    private static final List<Integer> PCM_RATES =
        Arrays.asList(8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000, 88200, 96000);

    /**
     * Keys are matched exactly as stored, so "MP3" or an unlisted format gets null. The five
     * PCM-style keys share one list instance.
     */
    public static final Map<String, List<Integer>> SUPPORT_SAMPLE_RATE = new HashMap<>();

    static {
        SUPPORT_SAMPLE_RATE.put("mp3", MP3_RATES);
        SUPPORT_SAMPLE_RATE.put("wav", PCM_RATES);
        SUPPORT_SAMPLE_RATE.put("flac", PCM_RATES);
        SUPPORT_SAMPLE_RATE.put("m4a", PCM_RATES);
        SUPPORT_SAMPLE_RATE.put("aac", PCM_RATES);
        SUPPORT_SAMPLE_RATE.put("ogg", PCM_RATES);
    }
}
