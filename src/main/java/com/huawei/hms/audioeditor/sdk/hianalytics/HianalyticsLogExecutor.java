/*
 * Wraps the HmsHiAnalyticsUtils library. initialize sets it up with the app context, a service URL
 * and the app id from the application settings, and reportEvent sends one event and then calls
 * onReport. Events are dropped until the library reports that it has been set up.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.hianalytics.event.BaseInfoGatherEvent;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;
import com.huawei.hms.hatool.HmsHiAnalyticsUtils;

import java.util.LinkedHashMap;

public class HianalyticsLogExecutor {
    public static volatile HianalyticsLogExecutor instance = new HianalyticsLogExecutor();

    private HianalyticsLogExecutor() {
    }

    public boolean initialize(Context mContext, String haServiceUrls) {
        if (mContext == null || TextUtils.isEmpty(haServiceUrls)) {
            SmartLog.e("AudioEditorKitHA", "HianalyticsLogExecutor executeInitialize failed, context or haServiceUrls is empty.");
            return false;
        }
        String appId = HAEApplication.getInstance().getAppSetting().getAppId();
        // The application context is taken from the given context before it is passed to the
        // library.
        HmsHiAnalyticsUtils.init(mContext.getApplicationContext(), false, false, false, haServiceUrls, appId);
        SmartLog.i("AudioEditorKitHA", "HianalyticsLogExecutor executeInitialize init success");
        return true;
    }

    public void reportEvent(int reportType, String eventId, LinkedHashMap<String, String> HaMapValue) {
        SmartLog.i("AudioEditorKitHA", "reportType : " + reportType + "   HaMapValue:" + HaMapValue);
        if (HmsHiAnalyticsUtils.getInitFlag()) {
            // TYPE_ALL is sent as two events, TYPE_OPERATE and TYPE_MAINT, both carrying the same id
            // and data; any other type is sent as given.
            if (BaseInfoGatherEvent.TYPE_ALL == reportType) {
                HmsHiAnalyticsUtils.onEvent(BaseInfoGatherEvent.TYPE_OPERATE, eventId, HaMapValue);
                HmsHiAnalyticsUtils.onEvent(BaseInfoGatherEvent.TYPE_MAINT, eventId, HaMapValue);
            } else {
                HmsHiAnalyticsUtils.onEvent(reportType, eventId, HaMapValue);
            }

            // onReport is called after every event, so each reportEvent call ends with its own
            // report call.
            HmsHiAnalyticsUtils.onReport();
        }
    }
}
