/*
 * Reports an AI dubbing call. postEvent copies the text length, voice settings, output format,
 * action type, style, timing and result from the info object into a new event and posts it through
 * HianalyticsLogProvider. getCustomizedData turns those copied fields into the event's ext
 * entries, with numeric values converted to text.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.impl;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.aidubbing.AiDubbingConfig;
import com.huawei.hms.audioeditor.sdk.hianalytics.HianalyticsLogProvider;
import com.huawei.hms.audioeditor.sdk.hianalytics.event.BaseInfoGatherEvent;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventAiDubbingInfo;

import java.util.LinkedHashMap;

public class HianalyticsEventAiDubbing extends BaseInfoGatherEvent {
    private String language;

    private String tempo;

    private String volume;

    private String audioFormatOut;

    private String style;

    private int textLength;

    private int actionType;

    public static void postEvent(EventAiDubbingInfo eventInfo) {
        // Skipped entirely while AiDubbingConfig disables analytics.
        if (AiDubbingConfig.analyticsDisabled) {
            return;
        }
        HianalyticsEventAiDubbing email = new HianalyticsEventAiDubbing();
        // With a null info nothing is posted.
        if (null != eventInfo) {
            email.textLength = eventInfo.getTextLength();
            email.language = eventInfo.getLanguage();
            email.tempo = eventInfo.getTempo();
            email.volume = eventInfo.getVolume();
            email.audioFormatOut = eventInfo.getFormat();
            email.actionType = eventInfo.getActionType();
            email.style = eventInfo.getStyle();
            email.startTime = eventInfo.getStartTime();
            email.endTime = eventInfo.getEndTime();
            email.setInterfaceType(eventInfo.getInterfaceType());
            email.setApiName("AiDubbing");
            email.setStatusCode(eventInfo.isSuccess() ? SUCCEEDED : FAILED);
            // A null or empty detail is reported as "0"; statusCode comes from isSuccess instead,
            // so the two values are set independently.
            email.setResult(TextUtils.isEmpty(eventInfo.getResultDetail()) ? "0" : eventInfo.getResultDetail());
            email.setModule("AiDubbing");
            email.setInterfaceType(eventInfo.getInterfaceType());
            HianalyticsLogProvider.getInstance().postEvent(email);
        }
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // textLength and actionType are primitives, so they are always present, as "0" when never
        // set.
        map.put("textLength", String.valueOf(textLength));
        map.put("language", language);
        map.put("tempo", tempo);
        map.put("volume", volume);
        map.put("audioFormatOut", audioFormatOut);
        map.put("actionType", String.valueOf(actionType));
        // style is reported under the key "type", not "style".
        map.put("type", style);
        return map;
    }

}
