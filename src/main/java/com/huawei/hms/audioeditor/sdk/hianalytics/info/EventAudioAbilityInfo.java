package com.huawei.hms.audioeditor.sdk.hianalytics.info;

/**
 * Analytics facts of one file or stream effect run.
 */
public class EventAudioAbilityInfo extends EventBaseInfo {
    private String type;
    private String sourceSexes;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSourceSexes() {
        return sourceSexes;
    }
}
