/*
 * Reports stream-engine feature calls. postEvent copies timing and result from the info and uses
 * the feature name as api name, module and custom type. It posts through HianalyticsLogProvider
 * unless StreamEngineConfig disables analytics. The three-argument overload passes TYPE_ALL as the
 * event type.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.impl;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.sdk.hianalytics.HianalyticsLogProvider;
import com.huawei.hms.audioeditor.sdk.hianalytics.event.BaseInfoGatherEvent;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventAudioStreamEngineInfo;
import com.huawei.hms.audioeditor.sdk.streamengine.StreamEngineConfig;

import java.util.LinkedHashMap;

public class HianalyticsEventAudioStreamEngine extends BaseInfoGatherEvent {
    public String type;

    public static void postEvent(EventAudioStreamEngineInfo eventInfo, String feature, String interfaceType, int type) {
        if (StreamEngineConfig.analyticsDisabled) {
            return;
        }
        HianalyticsEventAudioStreamEngine audioStreamEngine = new HianalyticsEventAudioStreamEngine();
        audioStreamEngine.setType(type);
        if (null != eventInfo) {
            audioStreamEngine.startTime = eventInfo.getStartTime();
            audioStreamEngine.endTime = eventInfo.getEndTime();
            // The public type field holds the feature name, and getCustomizedData sends it as
            // "type".
            audioStreamEngine.type = feature;
            audioStreamEngine.setApiName(feature);
            audioStreamEngine.setModule(feature);
            audioStreamEngine.setInterfaceType(interfaceType);
            audioStreamEngine.setResult(TextUtils.isEmpty(eventInfo.getResultDetail()) ? "0" : eventInfo.getResultDetail());
            // Only a detail of exactly "0" counts as success; an empty detail is sent as result
            // "0" but with FAILED status.
            audioStreamEngine.setStatusCode("0".equals(eventInfo.getResultDetail())
                    ? SUCCEEDED
                    : FAILED);
            HianalyticsLogProvider.getInstance().postEvent(audioStreamEngine);
        }
    }

    public static void postEvent(EventAudioStreamEngineInfo eventInfo, String feature, String interfaceType) {
        postEvent(eventInfo, feature, interfaceType, TYPE_ALL);
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // An empty or null type, as from a null feature, makes this return null, so no ext entry
        // is sent.
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        } else {
            return null;
        }
        return map;
    }
}
