/*
 * Plain holder for an AI dubbing event's values, set and read through paired accessors with no
 * checks. Its start and end times and result detail come from EventBaseInfo.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.info;

/**
 * Analytics facts of one AI dubbing request.
 */
public class EventAiDubbingInfo extends EventBaseInfo {
    /**
     * False until set.
     */
    private boolean success;
    private String language;
    private String style;
    /**
     * Stored as given; nothing checks that it is non-negative.
     */
    private int textLength;
    private String format;
    private int actionType;
    /**
     * Tempo and volume are kept as strings, as the caller formats them, not as numbers.
     */
    private String tempo;
    private String volume;
    /**
     * Like every String field here, it stays null until its setter is called.
     */
    private String interfaceType;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public int getTextLength() {
        return textLength;
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getTempo() {
        return tempo;
    }

    public void setTempo(String tempo) {
        this.tempo = tempo;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }
}
