package com.tools.base.lib.utils;

import android.os.Build;

/**
 * The device's model and Android version.
 */
public class SystemUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
