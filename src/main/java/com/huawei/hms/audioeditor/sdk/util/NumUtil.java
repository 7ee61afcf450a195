/*
 * Treats two floats or doubles as equal when they differ by less than 0.00001.
 */
package com.huawei.hms.audioeditor.sdk.util;

public class NumUtil {

    private static final String TAG = "NumUtil";

    public static boolean isEquals(float a, float b) {
        return Math.abs(a - b) < 0.00001f;
    }

    public static boolean isEquals(double a, double b) {
        return Math.abs(a - b) < 0.00001;
    }
}
