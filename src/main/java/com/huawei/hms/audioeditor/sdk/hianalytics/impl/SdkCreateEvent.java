/*
 * Posts a successful SDK creation event with a fixed api name, module and result through
 * HianalyticsLogProvider unless SdkConfig disables analytics; the creation time is its only ext
 * field.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.impl;

import com.huawei.hms.audioeditor.sdk.SdkConfig;
import com.huawei.hms.audioeditor.sdk.hianalytics.HianalyticsLogProvider;
import com.huawei.hms.audioeditor.sdk.hianalytics.event.BaseInfoGatherEvent;

import java.util.LinkedHashMap;

/**
 * SDK creation logs
 */
public class SdkCreateEvent extends BaseInfoGatherEvent {
    public static void postCreateEvent() {
        if (SdkConfig.analyticsDisabled) {
            return;
        }
        SdkCreateEvent createEvent = new SdkCreateEvent();
        // The timestamp is taken at posting, and getCustomizedData later reports it as
        // "timeStamp". Start and end times stay 0, so costTime is "0".
        createEvent.setTimeStamp(System.currentTimeMillis());
        createEvent.setApiName("HuaweiAudioEditor.create");
        createEvent.setResult("0");
        createEvent.setStatusCode(BaseInfoGatherEvent.SUCCEEDED);
        createEvent.setModule("SDKCreate");
        createEvent.setInterfaceType("base");
        HianalyticsLogProvider.getInstance().postEvent(createEvent);
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> customizedMap = new LinkedHashMap<>();
        customizedMap.put("timeStamp", String.valueOf(timeStamp));
        return customizedMap;
    }
}
