/*
 * Builds and posts one analytics event per finished dubbing request from an
 * AiDubbingAnalyticsInfo. postEvent does nothing when AiDubbingConfig.disabled is set or the info
 * is null; otherwise it fills the API name, result and status code and hands the event to
 * HianalyticsLogProvider. The reporting side of the base class reads getEventId, getAppInfo and
 * getCustomizedData to assemble the payload.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.analytics;

import android.os.Bundle;

import com.huawei.hms.audioeditor.aidubbing.AiDubbingConfig;
import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.hianalytics.HianalyticsLogProvider;
import com.huawei.hms.audioeditor.sdk.hianalytics.event.BaseInfoGatherEvent;

import java.util.LinkedHashMap;

/**
 * AI配音事件
 */
public class AiDubbingAnalyticsEvent extends BaseInfoGatherEvent {
    private String language;
    private String voiceName;
    private long synthesisStartTime;
    private long synthesisEndTime;
    private int textLength;
    private int ttsFirstCost;
    private int ttsDownloadCost;
    private int sizeDownload;
    /**
     * Defaults to true, so the event reports "true" for ttsSmoothly unless something changes it.
     */
    private boolean ttsSmoothly = true;
    private String result;
    private String resultDetail;

    @Override
    public String getEventId() {
        return "113001";
    }

    public static void postEvent(AiDubbingAnalyticsInfo info) {
        if (AiDubbingConfig.disabled){
            return;
        }

        AiDubbingAnalyticsEvent event = new AiDubbingAnalyticsEvent();
        if (info != null) {
            event.setApiName("AiDubbing");
            event.setResult(info.getResultDetail());
            // The status code is 0 only when the detail equals "0"; any other detail, including
            // null, gives 1 because "0".equals(null) is false.
            event.setStatusCode("0".equals(info.getResultDetail()) ? 0 : 1);
            HianalyticsLogProvider.getInstance().postEvent(event);
        }
    }

    public String getLanguage() {
        return language;
    }

    public String getResult() {
        return result;
    }

    public String getResultDetail() {
        return resultDetail;
    }

    public int getSizeDownload() {
        return sizeDownload;
    }

    public long getSynthesisEndTime() {
        return synthesisEndTime;
    }

    public long getSynthesisStartTime() {
        return synthesisStartTime;
    }

    @Override
    public Bundle getAppInfo() {
        Bundle bundle = HAEApplication.getInstance().toBundle();
        // Copies the value stored under one bundle key into the sdk_versionName key; if the source
        // key is absent, getString returns null and null is stored.
        bundle.putString("com.huawei.hms:audio-editor-sdk:sdk_versionName", bundle.getString("com.huawei.hms:audio-editor-sdk:emotion-tts"));
        return bundle;
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        // LinkedHashMap keeps insertion order, so the fields are reported in exactly the order
        // they are put below.
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("ttsLanguage", getLanguage());
        data.put("voiceName", getVoiceName());
        // Numeric and boolean fields go through String.valueOf, so unset numbers appear as "0",
        // while null string fields stay null in the map.
        data.put("synthesisStartTime", String.valueOf(getSynthesisStartTime()));
        data.put("synthesisEndTime", String.valueOf(getSynthesisEndTime()));
        data.put("textLength", String.valueOf(getTextLength()));
        data.put("ttsFirstCost", String.valueOf(getTtsFirstCost()));
        data.put("ttsDownloadCost", String.valueOf(getTtsDownloadCost()));
        data.put("sizeDownload", String.valueOf(getSizeDownload()));
        data.put("ttsSmoothly", String.valueOf(isTtsSmoothly()));
        data.put("result", getResult());
        data.put("resultDetail", getResultDetail());
        return data;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public int getTtsDownloadCost() {
        return ttsDownloadCost;
    }

    public int getTtsFirstCost() {
        return ttsFirstCost;
    }

    public boolean isTtsSmoothly() {
        return ttsSmoothly;
    }

    public int getTextLength() {
        return textLength;
    }

    /**
     * Stores into this class's own field, which getCustomizedData reports under "result".
     */
    @Override
    public void setResult(String result) {
        this.result = result;
    }

}
