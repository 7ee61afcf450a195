package com.huawei.hms.audioeditor.sdk.hianalytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;

import java.util.Locale;

/**
 * Device and app facts sent with each analytics event.
 */
public class DeviceInfo {
    public static AppInfo getAppInfo(Context context, Bundle bundle) {
        String packageName = context.getPackageName();
        String appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        return new AppInfo(packageName, HAEApplication.getInstance().getAppSetting().getAppId(),
            bundle.getString("com.huawei.hms.client.service.name:ml-computer-vision", ""), appName, true,
            Locale.getDefault().getCountry());
    }

    public static String getOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "none" : info.getTypeName();
    }

    public static String getModel() {
        return Build.MODEL;
    }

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
        int size = HAEApplication.getInstance().getAppContext().getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    public static String getCpAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
