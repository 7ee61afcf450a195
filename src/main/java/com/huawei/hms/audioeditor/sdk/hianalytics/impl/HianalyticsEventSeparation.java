/*
 * Reports a separation run. postEvent reads the audio properties, type, platform, timing and
 * result from the SeparationInfo, partly through its public fields, and posts a new event through
 * HianalyticsLogProvider. Nothing is posted while SeparationConfig disables analytics.
 * getCustomizedData sends the audio properties, type and platform as ext fields, with numbers as
 * decimal text.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.impl;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.sdk.hianalytics.HianalyticsLogProvider;
import com.huawei.hms.audioeditor.sdk.hianalytics.event.BaseInfoGatherEvent;
import com.huawei.hms.audioeditor.sdk.separation.SeparationConfig;
import com.huawei.hms.audioeditor.sdk.separation.SeparationInfo;

import java.util.LinkedHashMap;

public class HianalyticsEventSeparation extends BaseInfoGatherEvent {
    public int bitDepth;

    public int channelCount;

    public int sampleRate;

    public String type;

    public String audioFormatIn;
    
    public String platform;

    public static void postEvent(SeparationInfo eventInfo, boolean isSuccess) {
        if (SeparationConfig.analyticsDisabled) {
            return;
        }
        HianalyticsEventSeparation email = new HianalyticsEventSeparation();
        // A null info posts nothing.
        if (null != eventInfo) {
            email.bitDepth = eventInfo.bitDepth;
            email.channelCount = eventInfo.channelCount;
            email.sampleRate = eventInfo.sampleRate;
            // The info's audioFormat is stored and reported as audioFormatIn.
            email.audioFormatIn = eventInfo.audioFormat;
            email.type = eventInfo.type;
            email.startTime = eventInfo.getStartTime();
            email.endTime = eventInfo.getEndTime();
            email.platform = eventInfo.platform;
            email.setModule("Separation");
            email.setInterfaceType(eventInfo.getInterfaceType());
            // Status follows the caller's flag; result is the detail, or "0" when the detail is
            // null or empty.
            email.setStatusCode(isSuccess ? SUCCEEDED : FAILED);
            email.setApiName("Separation");
            email.setResult(TextUtils.isEmpty(eventInfo.getResultDetail()) ? "0" : eventInfo.getResultDetail());
            HianalyticsLogProvider.getInstance().postEvent(email);
        }
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Numeric fields that were never set stay 0 and are sent as "0".
        map.put("bitDepth", String.valueOf(bitDepth));
        map.put("channelCount", String.valueOf(channelCount));
        map.put("sampleRate", String.valueOf(sampleRate));
        map.put("audioFormatIn", audioFormatIn);
        map.put("type", type);
        map.put("platform", platform);
        return map;
    }

}
