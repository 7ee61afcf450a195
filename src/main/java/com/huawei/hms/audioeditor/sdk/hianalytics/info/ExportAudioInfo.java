package com.huawei.hms.audioeditor.sdk.hianalytics.info;

/**
 * Analytics of one export: the output format (set as the file format) and the exported length.
 */
public class ExportAudioInfo extends EventBaseInfo {
    private String audioFormatOut;

    private long duration;

    public void setFileFormat(String fileFormat) {
        this.audioFormatOut = fileFormat;
    }

    public String getAudioFormatOut() {
        return audioFormatOut;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
