/*
 * Stand-in for the HMS analytics tool (com.huawei.hms.hatool, not served here). Nothing is sent
 * anywhere: after init, events are kept in memory until onReport, which writes them to Android's log
 * and drops them.
 */
package com.huawei.hms.hatool;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HmsHiAnalyticsUtils {
    private static final String TAG = "HmsHiAnalytics";

    private static volatile boolean initialized;
    private static final List<String> pending = new ArrayList<>();

    public static void init(Context context, boolean enableImei, boolean enableUdid, boolean enableSn,
                            String collectUrl, String appId) {
        initialized = context != null;
    }

    public static boolean getInitFlag() {
        return initialized;
    }

    public static void onEvent(int type, String eventId, LinkedHashMap<String, String> values) {
        if (!initialized) {
            return;
        }
        synchronized (pending) {
            pending.add("type=" + type + " event=" + eventId + " " + values);
        }
    }

    public static void onReport() {
        List<String> events;
        synchronized (pending) {
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (String event : events) {
            Log.d(TAG, event);
        }
    }
}
