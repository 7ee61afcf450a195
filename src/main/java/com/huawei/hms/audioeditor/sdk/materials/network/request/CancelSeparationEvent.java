package com.huawei.hms.audioeditor.sdk.materials.network.request;

import com.huawei.hms.audioeditor.common.network.http.base.BaseEvent;

/**
 * Cancels a separation task.
 */
public class CancelSeparationEvent extends BaseEvent {
    private String taskId;

    public CancelSeparationEvent() {
        super("/v1/audioeditor/separation/task/cancel");
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
