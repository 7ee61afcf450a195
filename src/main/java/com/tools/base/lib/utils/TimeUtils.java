/*
 * Date-string helpers built on SimpleDateFormat: shifting a timestamp by whole days, comparing two
 * timestamps or two day-only dates, formatting today's date at GMT+08, and fetching the current
 * date from an NTP server. Each method builds its own formatter per call and shares none. The NTP
 * lookup runs on a background thread and publishes its result only through
 * SettingUtils.setNetworkDate. It clears that value to an empty string first, so a failed request
 * leaves it empty rather than holding an older date.
 */
package com.tools.base.lib.utils;

import android.text.TextUtils;

import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class TimeUtils {

    public static final String TIME_SERVER = "time-a.nist.gov";

    /**
     * Parsing and formatting both use GMT+08. A negative day moves backwards, and a shift of 1 on
     * the last day of a month rolls to the first of the next with the time of day kept. Returns
     * null if the text does not match the pattern.
     */
    public static String addDate(String date, int day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        try {
            Date addDate = format.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(addDate);
            cal.add(Calendar.DATE, day);
            return format.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An empty or null expireTime counts as already past and returns true, while unparseable input
     * returns false. The comparison is strict, so equal times return false. This formatter keeps
     * the device's default zone, and both strings are read through it.
     */
    public static boolean afterTime(String currentTime, String expireTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (TextUtils.isEmpty(expireTime)) {
            return true;
        } else {
            try {
                Date currentDate = format.parse(currentTime);
                Date expireDate = format.parse(expireTime);
                return currentDate.after(expireDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Same rules as afterTime but at day granularity. Parsing reads only the leading date, so any
     * time text after it is ignored, and the same day on both sides returns false.
     */
    public static boolean after(String currentTime, String expireTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if (TextUtils.isEmpty(expireTime)) {
            return true;
        } else {
            try {
                Date currentDate = format.parse(currentTime);
                Date expireDate = format.parse(expireTime);
                return currentDate.after(expireDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Returns at once. The date appears later via SettingUtils and is formatted in the device's
     * default zone.
     */
    public static void getCurrentNetworkTime() {
        ThreadUtils.startThread(() -> {
            try {
                SettingUtils.setNetworkDate("");
                NTPUDPClient timeClient = new NTPUDPClient();
                InetAddress inetAddress = InetAddress.getByName(TIME_SERVER);
                TimeInfo timeInfo;
                try {
                    timeInfo = timeClient.getTime(inetAddress);
                } finally {
                    timeClient.close();
                }
                long returnTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();   //服务器返回的时间
                Date time = new Date(returnTime);

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String networkTime = format.format(time);
                SettingUtils.setNetworkDate(networkTime);
                LogerUtils.d("当前网络日期为=======================" + networkTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Uses GMT+08, so near midnight it can differ from the device's local date.
     */
    public static String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return format.format(new Date());
    }
}
