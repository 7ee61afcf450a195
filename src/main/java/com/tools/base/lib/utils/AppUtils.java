/*
 * Reads package details through the PackageManager. When the package info cannot be read it falls
 * back to 0, "" or the current time. getAppName, getPackageName and shake use the application
 * instance, and the rest use the context passed in.
 */
package com.tools.base.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.provider.Settings;

import com.tools.base.lib.app.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's name, package, version and install time; device vibration.
 */
public class AppUtils {

    public static String getAppName() {
        BaseApplication app = BaseApplication.getInstance();
        // loadLabel returns a CharSequence, which String.valueOf turns into a String.
        return String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }

    public static String getPackageName() {
        return BaseApplication.getInstance().getPackageName();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * First install time as "yyyy-MM-dd HH:mm:ss" (the form TimeUtils.addDate parses).
     */
    public static String getAppInstallTime(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Without package info the current time is used, so the result is never empty.
        long time = info == null ? System.currentTimeMillis() : info.firstInstallTime;
        // Formatted in the device time zone. SimpleDateFormat is not thread-safe, so a new one per
        // call lets any thread call this.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Whether the device takes its time from the network.
     */
    public static boolean isTimeAutomatic(Context context) {
        // AUTO_TIME is 1 when on. A missing setting reads as 0, which gives false.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    public static void shake(long milliseconds) {
        Vibrator vibrator = (Vibrator) BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // Does nothing when the system returns no vibrator service.
        if (vibrator != null) vibrator.vibrate(milliseconds);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers treat null as unknown and fall back to their own defaults.
            return null;
        }
    }
}
