package com.huawei.hms.audioeditor.sdk.streamengine;

/**
 * Analytics switch of the stream engine.
 */
public class StreamEngineConfig {
    public static boolean analyticsDisabled;
}
