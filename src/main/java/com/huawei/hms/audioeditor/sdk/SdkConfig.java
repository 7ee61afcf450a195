package com.huawei.hms.audioeditor.sdk;

public class SdkConfig {
    /**
     * When true, the editor posts no analytics events.
     */
    public static boolean analyticsDisabled;
}
