/*
 * Reads device identity details: an id with its type code, the model, and a ROM version string
 * taken from system properties. getDeviceId and getDeviceIdType apply the same test, a non-empty
 * DeviceIdentifier.getUdid(). The type code therefore matches the id source as long as the udid
 * does not change between the two calls.
 */
package com.huawei.hms.audioeditor.common.utils;

import android.provider.Settings;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.SystemServiceProvider;

/**
 * 设备utils
 */
public final class DeviceUtils {
    /**
     * DEVICE_ID_TYPE_UDID
     */
    public static final String DEVICE_ID_TYPE_UDID = "9";

    /**
     * DEVICE_ID_TYPE_ANDROID_ID
     */
    public static final String DEVICE_ID_TYPE_ANDROID_ID = "10";

    /**
     * HAEApplication's instance and app context must be set up before this runs, because the
     * content resolver comes from them.
     */
    private static String getAndroidId() {
        return Settings.Secure.getString(HAEApplication.getInstance()
                .getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * getDeviceId
     *
     * @return String
     */
    public static String getDeviceId() {
        String deviceId;
        // getUdid is called twice, once to test it and once to read it. An empty udid falls back
        // to the ANDROID_ID secure setting.
        if (StringUtils.isNotEmpty(DeviceIdentifier.getUdid())) {
            deviceId = DeviceIdentifier.getUdid();
        } else {
            deviceId = getAndroidId();
        }
        return deviceId;
    }

    /**
     * getDeviceIdType
     *
     * @return String
     */
    public static String getDeviceIdType() {
        String deviceIdType;
        if (StringUtils.isNotEmpty(DeviceIdentifier.getUdid())) {
            deviceIdType = DEVICE_ID_TYPE_UDID;
        } else {
            deviceIdType = DEVICE_ID_TYPE_ANDROID_ID;
        }
        return deviceIdType;
    }

    /**
     * getDeviceModel
     *
     * @return String
     */
    public static String getDeviceModel() {
        String systemProperty = "ro.product.model";
        // Passes an empty string as the default for the model property.
        return SystemServiceProvider.getSystemProperty(systemProperty, "");
    }

    /**
     * getRomVersion
     *
     * @return String
     */
    public static String getRomVersion() {
        // Tries a vendor-specific display id property first and falls back to the generic
        // ro.build.display.id when the first comes back empty.
        String systemProperty = "ro.huawei.build.display.id";
        String romVersion = SystemServiceProvider.getSystemProperty(systemProperty, "");
        if (StringUtils.isEmpty(romVersion)) {
            systemProperty = "ro.build.display.id";
            romVersion = SystemServiceProvider.getSystemProperty(systemProperty, "");
        }
        return romVersion;
    }
}
