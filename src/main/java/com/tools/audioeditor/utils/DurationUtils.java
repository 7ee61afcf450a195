package com.tools.audioeditor.utils;

/**
 * 时长显示："mm:ss"，满一小时 "hh:mm:ss"。FFmpeg 的 -ss/-to 也能解析这种格式。
 */
public class DurationUtils {

    /**
     * @param time 毫秒，不足一秒的部分舍去
     */
    public static String stringForTime(long time) {
        return TimeUtils.formatTimeForS((int) (time / 1000));
    }

    /**
     * @param time 毫秒，不足一秒的部分进为一秒
     */
    public static String stringForTimeWithCeil(long time) {
        return TimeUtils.formatTimeForS((int) ((time + 999) / 1000));
    }

    /**
     * 刻度上的时间，毫秒，与 stringForTimeWithCeil 同一格式
     */
    public static String formatTimeWithCeil(long time) {
        return stringForTimeWithCeil(time);
    }
}
