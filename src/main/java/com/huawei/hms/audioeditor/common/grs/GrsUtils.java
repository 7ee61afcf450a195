package com.huawei.hms.audioeditor.common.grs;

import android.content.Context;

/**
 * Service addresses. Route lookup is not available here: the analytics collector address comes
 * from the setting "hianalytics_url" in the "hae_grs" preferences, and is empty (analytics off)
 * when not set.
 */
public class GrsUtils {
    public static String getHianalyticsUrl(Context context) {
        return context.getSharedPreferences("hae_grs", Context.MODE_PRIVATE).getString("hianalytics_url", "");
    }
}
