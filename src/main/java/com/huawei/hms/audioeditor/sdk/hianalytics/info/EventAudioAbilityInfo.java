package com.huawei.hms.audioeditor.sdk.hianalytics.info;

/**
 * Analytics facts of one file or stream effect run.
 */
public class EventAudioAbilityInfo {
    private long startTime;
    private long endTime;
    private long timeStamp;
    private String type;
    private String sourceSexes;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSourceSexes() {
        return sourceSexes;
    }

    public String getResultDetail() {
        return resultDetail;
    }

    public void setResultDetail(String resultDetail) {
        this.resultDetail = resultDetail;
    }
}
