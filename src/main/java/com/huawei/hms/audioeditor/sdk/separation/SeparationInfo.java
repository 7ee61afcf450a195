/*
 * Fields filled in by the separation code and passed to HianalyticsEventSeparation.postEvent;
 * SeparationState sets audioFormat from the source file's extension and sets type to local.
 */
package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventBaseInfo;

/**
 * Analytics facts of one separation run.
 */
public class SeparationInfo extends EventBaseInfo {
    public int bitDepth;
    public int channelCount;
    public int sampleRate;
    public String audioFormat;
    public String type;
    public String platform;
    private String interfaceType;

    public String getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }
}
