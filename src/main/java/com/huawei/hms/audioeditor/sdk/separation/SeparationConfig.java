package com.huawei.hms.audioeditor.sdk.separation;

/**
 * Analytics switch of separation.
 */
public class SeparationConfig {
    public static boolean analyticsDisabled;
}
