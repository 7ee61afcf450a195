package com.huawei.hms.audioeditor.sdk;

/**
 * Default parameters of the effect engines.
 */
public class AudioParameters {
    /**
     * Gains (dB) of the ten equalizer bands when nothing is set: flat.
     */
    public static final int[] EQUALIZER_DEFAULT_VALUE = new int[10];
}
