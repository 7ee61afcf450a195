/*
 * Reads device and app facts from Android system services, Build constants and the package
 * manager. It returns fallback strings instead of null when a value is missing. getAppInfo
 * combines the package name, the app label, the app id from the bundle, the version from
 * getCpAppVersion and the default locale's country.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device and app facts that every analytics event carries.
 */
public class DeviceInfo {

    public static AppInfo getAppInfo(Context context, Bundle bundle) {
        String packageName = context.getPackageName();
        String appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        // An absent appid key gives an empty string; the bundle itself must not be null.
        return new AppInfo(packageName, bundle.getString("appid", ""), getCpAppVersion(context), appName, true,
            Locale.getDefault().getCountry());
    }

    public static String getOperator(Context context) {
        Object service = context.getSystemService(Context.TELEPHONY_SERVICE);
        // The instanceof check also covers a null service, giving an empty string where no
        // telephony service exists.
        if (service instanceof TelephonyManager) {
            String operator = ((TelephonyManager) service).getNetworkOperator();
            return operator == null ? "" : operator;
        }
        return "";
    }

    public static String getNetworkType(Context context) {
        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (service instanceof ConnectivityManager) {
            NetworkInfo info = ((ConnectivityManager) service).getActiveNetworkInfo();
            // Only a connected active network is named; no network, or one not yet connected,
            // gives NONE.
            if (info != null && info.isConnected()) {
                return info.getTypeName();
            }
        }
        return "NONE";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Always empty, just as getDeviceCategory always reports phone, whatever the device.
     */
    public static String getEmuiVersion() {
        return "";
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceCategory() {
        return "phone";
    }

    public static String getCpAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
