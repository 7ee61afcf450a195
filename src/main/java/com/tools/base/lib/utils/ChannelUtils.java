/*
 * Reads the app's own ApplicationInfo with its meta-data through the BaseApplication singleton's
 * package manager, and returns the channel entry as text. A missing bundle, a missing key or a
 * failed package lookup all end in the empty string.
 */
package com.tools.base.lib.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tools.base.lib.app.BaseApplication;

/**
 * The distribution channel, from the manifest's UMENG_CHANNEL meta-data ("" when it has none).
 */
public class ChannelUtils {

    public static String getChannel() {
        try {
            BaseApplication app = BaseApplication.getInstance();
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
