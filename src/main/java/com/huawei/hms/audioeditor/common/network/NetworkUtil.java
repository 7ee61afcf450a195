/*
 * Answers two questions using only the platform: whether the device has a connected active
 * network, asked through the app context's connectivity service, and whether a text is an http or
 * https URL with a host.
 */
package com.huawei.hms.audioeditor.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;

/**
 * Network state of the device, from the app's context.
 */
public class NetworkUtil {
    public static boolean isNetworkConnected() {
        Context context = HAEApplication.getInstance().getAppContext();
        // Before the app has set its context there is nothing to ask, so the device counts as
        // offline.
        if (context == null) {
            return false;
        }
        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The instanceof check also turns a null service into false.
        if (!(service instanceof ConnectivityManager)) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) service).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether the text is an absolute http(s) URL with a host.
     */
    public static boolean isURL(String url) {
        try {
            java.net.URL parsed = new java.net.URL(url);
            return ("http".equals(parsed.getProtocol()) || "https".equals(parsed.getProtocol()))
                && !parsed.getHost().isEmpty();
        } catch (java.net.MalformedURLException e) {
            return false;
        }
    }
}
