package com.huawei.hms.audioeditor.ui.common.utils;

import java.text.NumberFormat;

/**
 * Numbers written in the digits of the user's locale.
 */
public class DigitalLocal {
    public static String format(int number) {
        return NumberFormat.getInstance().format(number);
    }

    public static String format(float number) {
        return NumberFormat.getInstance().format(number);
    }
}
