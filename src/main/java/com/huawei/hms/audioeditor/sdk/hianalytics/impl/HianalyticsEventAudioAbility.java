/*
 * Reports audio ability features such as voice effects, equalizer and spatial rendering. Every
 * overload ends in the four-argument postEvent. That method copies timing and result from the
 * info, uses the feature name as api name and module, and posts the event. getCustomizedData picks
 * the extra fields by feature name and returns null for unlisted features, so no ext entry is made
 * for them.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.impl;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.fileapi.FileApiConfig;
import com.huawei.hms.audioeditor.sdk.hianalytics.HianalyticsLogProvider;
import com.huawei.hms.audioeditor.sdk.hianalytics.event.BaseInfoGatherEvent;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventAudioAbilityInfo;

import java.util.LinkedHashMap;

public class HianalyticsEventAudioAbility extends BaseInfoGatherEvent {
    private String feature;

    private String sourceSexes;

    private String type;

    public static void postEvent(EventAudioAbilityInfo eventInfo, String feature, String interfaceType, int type) {
        if (FileApiConfig.analyticsDisabled) {
            return;
        }
        HianalyticsEventAudioAbility audioAbility = new HianalyticsEventAudioAbility();
        audioAbility.setType(type);
        if (null != eventInfo) {
            audioAbility.startTime = eventInfo.getStartTime();
            audioAbility.endTime = eventInfo.getEndTime();
            audioAbility.feature = feature;
            audioAbility.setApiName(feature);
            audioAbility.setModule(feature);
            audioAbility.setInterfaceType(interfaceType);
            // sourceSexes is copied only for "VoiceFX", the one feature whose extra data includes
            // it.
            if ("VoiceFX".equals(audioAbility.feature)) {
                audioAbility.sourceSexes = eventInfo.getSourceSexes();
            }
            audioAbility.type = eventInfo.getType();
            audioAbility.setResult(TextUtils.isEmpty(eventInfo.getResultDetail()) ? "0" : eventInfo.getResultDetail());
            // statusCode tests the raw detail, so only "0" counts as success; a null or empty
            // detail gives FAILED even though result is sent as "0".
            audioAbility.setStatusCode("0".equals(eventInfo.getResultDetail())
                    ? SUCCEEDED
                    : FAILED);
            HianalyticsLogProvider.getInstance().postEvent(audioAbility);
        }
    }

    public static void postEvent(EventAudioAbilityInfo eventInfo, String feature, String interfaceType) {
        postEvent(eventInfo, feature, interfaceType, TYPE_ALL);
    }

    public static void postEvent(String feature, String interfaceType, boolean isSuccess) {
        EventAudioAbilityInfo eventAudioAbilityInfo = new EventAudioAbilityInfo();
        // A plain success flag is mapped to the detail "0" or "90000", and the main overload turns
        // that detail into the status code.
        eventAudioAbilityInfo.setResultDetail(isSuccess ? "0" : "90000");
        postEvent(eventAudioAbilityInfo, feature, interfaceType, TYPE_ALL);
    }

    public static void postSpaceRenderUIEvent() {
        EventAudioAbilityInfo eventInfo = new EventAudioAbilityInfo();
        // A fixed "position" type with detail "0", so this posts a successful SpaceRender event
        // whose ext carries type "position".
        eventInfo.setType("position");
        eventInfo.setResultDetail("0");
        postEvent(eventInfo, "SpaceRender", "base");
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // A feature outside these three branches returns null, and its event is sent without
        // "ext".
        if ("VoiceFX".equals(feature)) {
            map.put("type", type);
            map.put("sourceSexes", sourceSexes);
        } else if ("Equalizer".equals(feature)
                || "SpaceRender".equals(feature)
                || "SoundField".equals(feature)
                || "Scene".equals(feature)
                || "VoiceBeautifier".equals(feature)
                || "VoiceChange".equals(feature)) {
            map.put("type", type);
        } else if ("3DRemix_ApplyAudioFile".equals(feature) || "3DRemix_RemixFileCancel".equals(feature)) {
            map.put("type", type);
        } else {
            return null;
        }
        return map;
    }
}
