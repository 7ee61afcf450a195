package com.huawei.hms.audioeditor.sdk.separation;

/**
 * Analytics facts of one separation run.
 */
public class SeparationInfo {
    public int bitDepth;
    public int channelCount;
    public int sampleRate;
    public String audioFormat;
    public String type;
    public String platform;
    private long startTime;
    private long endTime;
    private long timeStamp;
    private String interfaceType;
    private String resultDetail;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    public String getResultDetail() {
        return resultDetail;
    }

    public void setResultDetail(String resultDetail) {
        this.resultDetail = resultDetail;
    }
}
