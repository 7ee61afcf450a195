package com.huawei.hms.audioeditor.sdk.materials.network.request;

/**
 * Deletes a separation task and its results.
 */
public class SeparationDeleteTaskEvent extends SeparationTaskEvent {
    public SeparationDeleteTaskEvent() {
        super("/v1/audioeditor/separation/task/delete");
    }
}
