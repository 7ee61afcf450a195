package com.huawei.hms.audioeditor.common.utils;

import java.util.Locale;

/**
 * Null-safe string checks and cuts.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * True when the string holds something besides whitespace.
     */
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }

    /**
     * The part from start to the end; an empty string when start lies outside the string.
     */
    public static String cutString(String str, int start) {
        return str == null ? "" : cutString(str, start, str.length());
    }

    /**
     * The part from start to end; an empty string when the range lies outside the string.
     */
    public static String cutString(String str, int start, int end) {
        if (str == null || start < 0 || end > str.length() || start > end) {
            return "";
        }
        return str.substring(start, end);
    }

    /**
     * Lower case by English rules, so the result does not depend on the device's language.
     */
    public static String str2LowerCase(String str) {
        return str == null ? "" : str.toLowerCase(Locale.ENGLISH);
    }
}
