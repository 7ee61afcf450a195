/*
 * Reports an audio export. postExportEvent copies timing, output format, duration and result
 * detail from the export info into a new event and hands it to HianalyticsLogProvider.
 * getCustomizedData later sends the format and duration as the event's ext fields.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.impl;

import com.huawei.hms.audioeditor.sdk.SdkConfig;
import com.huawei.hms.audioeditor.sdk.hianalytics.HianalyticsLogProvider;
import com.huawei.hms.audioeditor.sdk.hianalytics.event.BaseInfoGatherEvent;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.ExportAudioInfo;

import java.util.LinkedHashMap;

/**
 * Export logs
 */
public class ExportAudioEvent extends BaseInfoGatherEvent {
    /**
     * Audio format after export
     */
    private String audioFormatOut;

    /**
     * Export duration
     */
    private long duration;

    public static void postExportEvent(ExportAudioInfo exportInfo, boolean isSucceeded) {
        // Nothing is built or posted while SdkConfig disables analytics, and a null info also
        // posts nothing.
        if (SdkConfig.analyticsDisabled) {
            return;
        }

        ExportAudioEvent exportEvent = new ExportAudioEvent();
        if (null != exportInfo) {
            exportEvent.startTime = exportInfo.getStartTime();
            exportEvent.endTime = exportInfo.getEndTime();
            exportEvent.audioFormatOut = exportInfo.getAudioFormatOut();
            exportEvent.duration = exportInfo.getDuration();
            exportEvent.setApiName("HuaweiAudioEditor.exportAudioExp");
            exportEvent.setResult(exportInfo.getResultDetail());
            exportEvent.setModule("ExportAudio");
            exportEvent.setInterfaceType("base");
            // statusCode comes from the caller's flag, while result carries the detail string
            // unchanged.
            exportEvent.setStatusCode(isSucceeded ? SUCCEEDED : FAILED);
            HianalyticsLogProvider.getInstance().postEvent(exportEvent);
        }
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> customizedMap = new LinkedHashMap<>();
        customizedMap.put("audioFormatOut", audioFormatOut);
        // duration is sent as decimal text, so 5000 becomes "5000".
        customizedMap.put("duration", String.valueOf(duration));
        return customizedMap;
    }
}
