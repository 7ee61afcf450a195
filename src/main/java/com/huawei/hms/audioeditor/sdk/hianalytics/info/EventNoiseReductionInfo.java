/*
 * Keeps the times, the on or off flag and the result of a noise reduction run.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.info;

/**
 * Analytics facts of one noise reduction run.
 */
public class EventNoiseReductionInfo {
    /**
     * Not an EventBaseInfo subclass, so it keeps its own start and end times and result detail,
     * and has no timestamp.
     */
    private long startTime;
    private long endTime;
    private boolean noiseReduction;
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

    public boolean isNoiseReduction() {
        return noiseReduction;
    }

    public void setNoiseReduction(boolean noiseReduction) {
        this.noiseReduction = noiseReduction;
    }

    public String getResultDetail() {
        return resultDetail;
    }

    public void setResultDetail(String resultDetail) {
        this.resultDetail = resultDetail;
    }
}
