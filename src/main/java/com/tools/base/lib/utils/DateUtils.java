package com.tools.base.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current date and elapsed-time text.
 */
public class DateUtils {

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", the form TimeUtils.afterTime parses.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * "mm:ss.SS" (hundredths) under an hour, else "HH:mm:ss.SS".
     */
    public static String formartTime(long ms) {
        long hundredths = ms / 10 % 100;
        long seconds = ms / 1000 % 60;
        long minutes = ms / 60000 % 60;
        long hours = ms / 3600000;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d.%02d", hours, minutes, seconds, hundredths);
        }
        return String.format(Locale.US, "%02d:%02d.%02d", minutes, seconds, hundredths);
    }
}
