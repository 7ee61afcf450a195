package com.huawei.hms.audioeditor.common.utils;

/**
 * The device's unique id (UDID). No service on this platform hands an app one, so it is empty and
 * DeviceUtils falls back to ANDROID_ID.
 */
public final class DeviceIdentifier {
    private DeviceIdentifier() {
    }

    public static String getUdid() {
        return "";
    }
}
