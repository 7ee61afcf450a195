package com.huawei.hms.audioeditor.sdk.materials.network.request;

import com.huawei.hms.audioeditor.common.network.http.base.BaseEvent;

/**
 * Deletes a separation task and its results.
 */
public class SeparationDeleteTaskEvent extends BaseEvent {
    private String taskId;

    public SeparationDeleteTaskEvent() {
        super("/v1/audioeditor/separation/task/delete");
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
