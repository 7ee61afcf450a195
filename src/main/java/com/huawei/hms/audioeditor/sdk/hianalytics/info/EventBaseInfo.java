/*
 * Base of the analytics events: start and end times, a timestamp and the result detail.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.info;

/**
 * Times and result of one analytics event.
 */
public class EventBaseInfo {
    private long startTime;

    private long endTime;

    /**
     * Has a setter but no getter in this class.
     */
    private long timeStamp;

    /**
     * Protected, so subclasses can write it directly as well as through the setter.
     */
    protected String resultDetail;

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

    public String getResultDetail() {
        return resultDetail;
    }

    public void setResultDetail(String resultDetail) {
        this.resultDetail = resultDetail;
    }
}
