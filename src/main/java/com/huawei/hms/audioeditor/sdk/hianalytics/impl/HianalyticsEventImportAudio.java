/*
 * Reports an audio import with the input format, channel count, sample rate and bit depth, which
 * getCustomizedData sends as ext fields. postEvent fills the event from the info and posts it
 * through HianalyticsLogProvider unless SdkConfig disables analytics.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.impl;

import com.huawei.hms.audioeditor.sdk.SdkConfig;
import com.huawei.hms.audioeditor.sdk.hianalytics.HianalyticsLogProvider;
import com.huawei.hms.audioeditor.sdk.hianalytics.event.BaseInfoGatherEvent;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventImportAudioInfo;

import java.util.LinkedHashMap;

public class HianalyticsEventImportAudio extends BaseInfoGatherEvent {
    private String audioFormat;

    private int channelCount;

    private int sampleRate;

    private int bitDepth;

    public static void postEvent(EventImportAudioInfo eventInfo) {
        if (SdkConfig.analyticsDisabled) {
            return;
        }
        HianalyticsEventImportAudio audio = new HianalyticsEventImportAudio();
        // With a null info nothing is posted.
        if (null != eventInfo) {
            audio.audioFormat = eventInfo.getAudioFormat();
            audio.channelCount = eventInfo.getChannelCount();
            audio.sampleRate = eventInfo.getSampleRate();
            audio.bitDepth = eventInfo.getBitDepth();
            audio.setApiName("importAudio");
            // The detail goes into result as is, with no "0" default, so a null detail is sent as
            // a null value.
            audio.setResult(eventInfo.getResultDetail());
            // Status is SUCCEEDED only for a detail of exactly "0".
            audio.setStatusCode("0".equals(eventInfo.getResultDetail())
                    ? SUCCEEDED
                    : FAILED);
            audio.setModule("ImportAudio");
            audio.setInterfaceType("base");
            HianalyticsLogProvider.getInstance().postEvent(audio);
        }
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Stored as audioFormat but reported under "audioFormatIn".
        map.put("audioFormatIn", audioFormat);
        map.put("channelCount", String.valueOf(channelCount));
        map.put("sampleRate", String.valueOf(sampleRate));
        map.put("bitDepth", String.valueOf(bitDepth));
        return map;
    }
}
