/*
 * Sends a task id, held by SeparationTaskEvent, to the cancel interface.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.request;

/**
 * Cancels a separation task.
 */
public class CancelSeparationEvent extends SeparationTaskEvent {
    public CancelSeparationEvent() {
        super("/v1/audioeditor/separation/task/cancel");
    }
}
