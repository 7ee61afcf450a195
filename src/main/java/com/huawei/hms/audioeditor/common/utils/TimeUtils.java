package com.huawei.hms.audioeditor.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Times written and read as text in a given pattern (such as yyyyMMddHHmmss), with English
 * number and month forms whatever the device's language.
 */
public final class TimeUtils {
    private static final String LONG_TIME_PATTERN = "yyyyMMddHHmmss";

    private TimeUtils() {
    }

    public static String formatTimeByUS(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(millis);
    }

    public static String getCurrentTime(String pattern) {
        return formatTimeByUS(System.currentTimeMillis(), pattern);
    }

    /**
     * The epoch millis of a yyyyMMddHHmmss time; 0 when the text is no such time.
     */
    public static long parseLongTime(String time) {
        if (time == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(LONG_TIME_PATTERN, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
