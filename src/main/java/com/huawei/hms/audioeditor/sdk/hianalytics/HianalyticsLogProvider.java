/*
 * Single entry point for posting analytics events: each postEvent starts a thread that sets up the
 * analytics executor when needed, using a service URL looked up for the app context, and then
 * passes on the event's type, id and data. Setup is tried on each post until a URL is found; after
 * that, haSdkInited skips the setup on later posts.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.common.grs.GrsUtils;
import com.huawei.hms.audioeditor.sdk.hianalytics.event.BaseInfoGatherEvent;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

public class HianalyticsLogProvider {
    private static final String TAG = "HianalyticsLogProvider";

    private static volatile HianalyticsLogProvider instance = new HianalyticsLogProvider();

    private volatile boolean haSdkInited = false;

    private HianalyticsLogProvider() {
    }

    public static HianalyticsLogProvider getInstance() {
        return instance;
    }

    private synchronized boolean initlizeHaSdk(Context context) {
        if (haSdkInited) {
            return true;
        }
        String haServiceUrl = GrsUtils.getHianalyticsUrl(context);
        if (TextUtils.isEmpty(haServiceUrl)) {
            SmartLog.e(TAG, "initlizeHaSdk grs get url is empty!");
            return false;
        }
        haSdkInited = true;

        return HianalyticsLogExecutor.instance.initialize(context, haServiceUrl);
    }

    public void postEvent(BaseInfoGatherEvent event) {
        new Thread(() -> {
            // The context is taken from the application singleton on the worker thread, so
            // postEvent itself needs no context argument.
            Context context = HAEApplication.getInstance().getAppContext().getApplicationContext();

            // With an empty service URL, this post logs and drops its event, and the next post
            // tries the setup again.
            if (!initlizeHaSdk(context)) {
                SmartLog.e(TAG, "HA initializ fail!");
                return;
            }
            HianalyticsLogExecutor.instance
                    .reportEvent(event.getType(), event.getEventId(), event.getEventData(context));
        }).start();
    }
}
