package com.huawei.hms.audioeditor.common.utils;

/**
 * Number parsing with a fallback value.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /**
     * The int the text holds, or defaultValue when it holds none.
     */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
