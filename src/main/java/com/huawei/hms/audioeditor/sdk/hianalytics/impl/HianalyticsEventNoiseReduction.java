/*
 * Reports recording noise reduction through two posting paths. Both end in HianalyticsLogProvider
 * and are skipped while NoiseReductionConfig disables analytics. The two-argument postEvent
 * records a recording stop with the noise-reduction flag, a fixed api name and module, and the
 * caller's success flag. The feature overloads use the feature name as api name and module and
 * derive the status from the detail. getCustomizedData sends only the flag, as "true" or "false".
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.impl;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.sdk.hianalytics.HianalyticsLogProvider;
import com.huawei.hms.audioeditor.sdk.hianalytics.event.BaseInfoGatherEvent;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventNoiseReductionInfo;
import com.huawei.hms.audioeditor.sdk.noisereduction.NoiseReductionConfig;

import java.util.LinkedHashMap;

public class HianalyticsEventNoiseReduction extends BaseInfoGatherEvent {
    public boolean noiseReduction;

    public static void postEvent(EventNoiseReductionInfo eventInfo, boolean isSuccess) {
        if (NoiseReductionConfig.analyticsDisabled) {
            return;
        }
        HianalyticsEventNoiseReduction noiseReduction = new HianalyticsEventNoiseReduction();
        if (null != eventInfo) {
            noiseReduction.startTime = eventInfo.getStartTime();
            noiseReduction.endTime = eventInfo.getEndTime();
            noiseReduction.noiseReduction = eventInfo.isNoiseReduction();
            noiseReduction.setApiName("AudioRecorderManager.stopAudio");
            noiseReduction.setStatusCode(isSuccess ? SUCCEEDED : FAILED);
            // The detail is sent as is, so a null detail gives a null result here, unlike the
            // feature overload, which defaults it to "0".
            noiseReduction.setResult(eventInfo.getResultDetail());
            noiseReduction.setModule("Recording");
            noiseReduction.setInterfaceType("base");
            HianalyticsLogProvider.getInstance().postEvent(noiseReduction);
        }
    }

    /**
     * Same as the four-argument form, with TYPE_ALL as the event type.
     */
    public static void postEvent(EventNoiseReductionInfo eventInfo, String feature, String interfaceType) {
        postEvent(eventInfo, feature, interfaceType, TYPE_ALL);
    }

    public static void postEvent(EventNoiseReductionInfo eventInfo, String feature, String interfaceType, int type) {
        if (NoiseReductionConfig.analyticsDisabled) {
            return;
        }
        HianalyticsEventNoiseReduction audioAbility = new HianalyticsEventNoiseReduction();
        // This path never copies the noise-reduction flag, so its ext always reports "false".
        audioAbility.setType(type);
        if (null != eventInfo) {
            audioAbility.startTime = eventInfo.getStartTime();
            audioAbility.endTime = eventInfo.getEndTime();
            audioAbility.setApiName(feature);
            audioAbility.setModule(feature);
            audioAbility.setInterfaceType(interfaceType);
            audioAbility.setResult(TextUtils.isEmpty(eventInfo.getResultDetail()) ? "0" : eventInfo.getResultDetail());
            // Only a detail of exactly "0" yields SUCCEEDED.
            audioAbility.setStatusCode("0".equals(eventInfo.getResultDetail())
                    ? SUCCEEDED
                    : FAILED);
            HianalyticsLogProvider.getInstance().postEvent(audioAbility);
        }
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("noiseReduction", String.valueOf(noiseReduction));
        return map;
    }
}
