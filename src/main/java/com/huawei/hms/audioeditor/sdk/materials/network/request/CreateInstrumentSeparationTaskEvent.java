/*
 * Carries the uploaded file's id and the instruments wanted to the task-creation interface fixed
 * in the constructor.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.request;

import com.huawei.hms.audioeditor.common.network.http.base.BaseEvent;

import java.util.List;

/**
 * Creates a separation task of an uploaded file for the instruments asked for.
 */
public class CreateInstrumentSeparationTaskEvent extends BaseEvent {
    /**
     * Matches the fileId field of SeparationAudioResp; null until set.
     */
    private String fileId;

    /**
     * Sent as given; null, empty or repeated names are not checked here.
     */
    private List<String> instruments;

    public CreateInstrumentSeparationTaskEvent() {
        super("/v1/audioeditor/separation/task/create");
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public List<String> getInstruments() {
        return instruments;
    }

    public void setInstruments(List<String> instruments) {
        this.instruments = instruments;
    }
}
