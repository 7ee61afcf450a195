package com.huawei.hms.audioeditor.sdk.materials.network.request;

import com.huawei.hms.audioeditor.common.network.http.base.BaseEvent;

/**
 * Asks for the status and results of a separation task.
 */
public class SeparationInstrumentQueryTaskEvent extends BaseEvent {
    private String taskId;

    public SeparationInstrumentQueryTaskEvent() {
        super("/v1/audioeditor/separation/task/query");
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
