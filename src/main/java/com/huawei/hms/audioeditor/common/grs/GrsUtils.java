package com.huawei.hms.audioeditor.common.grs;

import android.content.Context;

/**
 * Base URLs of the engine's services. The route service itself can't be had, so each URL is a
 * setting: the system property of the same name, else the app's string resource of that name
 * (res/values/strings_effects.xml). An empty URL means the service is off.
 */
public class GrsUtils {
    public static final String BUSINESS_URL = "hae_business_url";
    public static final String HIANALYTICS_URL = "hae_hianalytics_url";

    public static String getBusinessUrl(Context context) {
        return setting(context, BUSINESS_URL);
    }

    public static String getHianalyticsUrl(Context context) {
        return setting(context, HIANALYTICS_URL);
    }

    private static String setting(Context context, String name) {
        String value = System.getProperty(name);
        if (value == null && context != null) {
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            value = id == 0 ? "" : context.getString(id);
        }
        return value == null ? "" : value;
    }
}
