package com.huawei.hms.audioeditor.sdk.noisereduction;

/**
 * Analytics switch of noise reduction.
 */
public class NoiseReductionConfig {
    public static boolean analyticsDisabled;
}
