/*
 * Decides whether a model download may start by checking only the conditions a download strategy
 * turns on: a connected Wi-Fi network, a charging or full battery, and device idle mode. The
 * checks run in that order, and the first unmet one returns false at once. A null strategy passes.
 * The context is held weakly, and when it has been collected every requested condition counts as
 * unmet.
 */
package com.huawei.hms.audioeditor.sdk.download.impl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.huawei.hms.audioeditor.sdk.download.AIModelDownloadStrategy;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.lang.ref.WeakReference;

public class DownloadConditionChecker {
    /**
     * May be cleared at any time, so each check reads it again and treats a null context as the
     * condition not being met.
     */
    private WeakReference<Context> contextRef;

    public DownloadConditionChecker(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    /**
     * Returns true only when every condition the strategy asks for holds; conditions it does not
     * ask for are skipped. Example: Wi-Fi and charging required, Wi-Fi connected but battery
     * status discharging gives false at the charging check.
     */
    public boolean checkDownloadConditions(AIModelDownloadStrategy downloadStrategy) {
        if (downloadStrategy == null) {
            return true;
        }
        if (downloadStrategy.isWifiNeed()) {
            // Starts false, so a missing context, a missing service or a null NetworkInfo all
            // count as no Wi-Fi.
            boolean isWifiNet = false;
            Context context = contextRef.get();
            if (context != null) {
                // Without that permission, Wi-Fi is treated as not connected.
                if (context.checkSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
                    Object service = context.getSystemService("connectivity");
                    ConnectivityManager connectivityManager = null;
                    if (service instanceof ConnectivityManager) {
                        connectivityManager = (ConnectivityManager) service;
                    }

                    if (connectivityManager != null) {
                        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (wifiInfo != null) {
                            isWifiNet = wifiInfo.isConnected();
                        }
                    }
                } else {
                    SmartLog.w("ALSDK_MODEL_ModelDownloadRequestManager",
                        "isWifiStatus miss ACCESS_NETWORK_STATE permission");
                }
            }
            if (!isWifiNet) {
                return false;
            }
        }

        if (downloadStrategy.isChargingNeed()) {
            IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            Intent intent = null;
            Context context = contextRef.get();
            if (context != null) {
                // Passing a null receiver returns the last sticky battery broadcast without
                // subscribing, so nothing needs to be unregistered later.
                intent = context.registerReceiver(null, intentFilter);
            }
            if (intent == null) {
                return false;
            }
            // The default of -1 is used when the extra is absent; it matches neither accepted
            // status, so the check fails.
            int status = intent.getIntExtra("status", -1);
            // A full battery also passes.
            if (status != BatteryManager.BATTERY_STATUS_CHARGING && status != BatteryManager.BATTERY_STATUS_FULL) {
                return false;
            }
        }

        if (downloadStrategy.isDeviceIdleNeed()) {
            boolean isDeviceIdle;
            Context context = this.contextRef.get();
            PowerManager powerManager = null;
            if (context != null) {
                Object service = context.getSystemService("power");
                if (service instanceof PowerManager) {
                    powerManager = (PowerManager) service;
                }
            }
            if (powerManager == null) {
                return false;
            }
            // True only while the system is in Doze idle mode; an ordinary screen-off state does
            // not count.
            isDeviceIdle = powerManager.isDeviceIdleMode();
            if (!isDeviceIdle) {
                return false;
            }
        }
        return true;
    }
}
