/*
 * Posts a successful editor release event through HianalyticsLogProvider unless SdkConfig disables
 * analytics; the release time is its only ext field.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.impl;

import com.huawei.hms.audioeditor.sdk.SdkConfig;
import com.huawei.hms.audioeditor.sdk.hianalytics.HianalyticsLogProvider;
import com.huawei.hms.audioeditor.sdk.hianalytics.event.BaseInfoGatherEvent;

import java.util.LinkedHashMap;

public class SdkReleaseEvent extends BaseInfoGatherEvent {
    /**
     * Always reports SUCCEEDED and result "0", since no outcome is passed in.
     */
    public static void postReleaseEvent() {
        if (SdkConfig.analyticsDisabled) {
            return;
        }
        SdkReleaseEvent createEvent = new SdkReleaseEvent();
        // Captured at posting time and sent as "timeStamp"; start and end times are never set, so
        // costTime is "0" for this event.
        createEvent.setTimeStamp(System.currentTimeMillis());
        createEvent.setApiName("HuaweiAudioEditor.stopEditor");
        createEvent.setStatusCode(BaseInfoGatherEvent.SUCCEEDED);
        createEvent.setResult("0");
        createEvent.setInterfaceType("base");
        createEvent.setModule("SDKRelease");
        HianalyticsLogProvider.getInstance().postEvent(createEvent);
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> customizedMap = new LinkedHashMap<>();
        customizedMap.put("timeStamp", String.valueOf(timeStamp));
        return customizedMap;
    }
}
