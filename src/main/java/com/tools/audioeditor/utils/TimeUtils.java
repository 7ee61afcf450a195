/*
 * Converts clock-style strings to milliseconds, and second counts back to clock strings, splitting
 * a total into hours, minutes and seconds by division and remainder.
 */
package com.tools.audioeditor.utils;

import android.text.TextUtils;

import java.util.Locale;

public class TimeUtils {
    /**
     * 将时间字符串转为毫秒数
     *
     * @param time 格式如 11:29:13.400
     * @return 转化的ms 或者 0
     */
    public static long getMsFromTime(String time) {

        long ms = 0;
        if (!TextUtils.isEmpty(time)) {
            // Everything from the first dot on is dropped, so fractions are lost: "11:29:13.400"
            // becomes "11:29:13" and yields 11*3600000 + 29*60000 + 13*1000 = 41353000 ms.
            int i = time.indexOf(".");
            if (i != -1) {
                time = time.substring(0, i);
            }
            String[] array = time.split(":");
            // One, two or three parts are read as s, m:s or h:m:s; four or more parts leave 0, and
            // a non-numeric part throws NumberFormatException to the caller.
            if (array != null && array.length > 0) {
                if (array.length == 1) {
                    ms = Long.parseLong(array[0]) * 1000;
                } else if (array.length == 2) {
                    ms = Long.parseLong(array[0]) * 60 * 1000 + Long.parseLong(array[1]) * 1000;
                } else if (array.length == 3) {
                    ms = Long.parseLong(array[0]) * 60 * 60 * 1000 + Long.parseLong(array[1]) * 60 * 1000 + Long.parseLong(array[2]) * 1000;
                }
            }
        }

        return ms;
    }

    /**
     * Hours appear only when nonzero: 3725 gives "01:02:05", while 125 gives "02:05".
     */
    public static String formatTimeForS(int i) {
        int second = i % 60;
        int minute = (i / 60) % 60;
        int hour = i / 3600;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
        }
    }

    public static String formatTime(int i) {
        int second = i % 60;
        int minute = (i / 60) % 60;
        int hour = i / 3600;

        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Milliseconds are truncated to whole seconds, so 61999 shows as "00:01:01".
     */
    public static String formatTimeRorLong(long i) {
        return formatTime((int) (i / 1000));
    }
}
