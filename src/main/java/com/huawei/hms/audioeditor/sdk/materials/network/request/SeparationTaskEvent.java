package com.huawei.hms.audioeditor.sdk.materials.network.request;

import com.huawei.hms.audioeditor.common.network.http.base.BaseEvent;

/**
 * A call on an existing separation task: the task's id, sent to the interface the subclass names.
 */
public abstract class SeparationTaskEvent extends BaseEvent {
    private String taskId;

    protected SeparationTaskEvent(String interfaceName) {
        super(interfaceName);
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
