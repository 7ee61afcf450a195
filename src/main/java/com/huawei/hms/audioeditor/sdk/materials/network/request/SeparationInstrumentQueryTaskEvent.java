package com.huawei.hms.audioeditor.sdk.materials.network.request;

/**
 * Asks for the status and results of a separation task.
 */
public class SeparationInstrumentQueryTaskEvent extends SeparationTaskEvent {
    public SeparationInstrumentQueryTaskEvent() {
        super("/v1/audioeditor/separation/task/query");
    }
}
