/*
 * Reacts to the cloud's reply to creating an instrument separation task by way of the manager's
 * shared fields. It stores the task id on the manager, then either hands the id out (async) or
 * begins status polling; a failure marks the run complete.
 */
package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.bean.SeparationQueryTaskResp;
import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudDataManager;
import com.huawei.hms.audioeditor.sdk.materials.network.request.CreateInstrumentSeparationTaskEvent;

/**
 * The task is created: in async mode its id goes to the listener, otherwise polling starts.
 */
public class CreateInstrumentTaskCallBack
    implements HttpCallBackListener<CreateInstrumentSeparationTaskEvent, SeparationQueryTaskResp> {
    final SeparationCloudDataManager manager;

    final CloudCallBackListener listener;

    public CreateInstrumentTaskCallBack(SeparationCloudDataManager manager, CloudCallBackListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onComplete(CreateInstrumentSeparationTaskEvent event, SeparationQueryTaskResp response) {
        // The id is stored before branching because cancelling, deleting and polling later read it
        // from the manager.
        manager.taskId = response.getTaskId();
        if (manager.isAsync) {
            if (listener != null) {
                listener.onFinish(manager.taskId);
            }
        } else if (!manager.isComplete) {
            manager.startQueryInstrumentTaskStatus(manager.taskId);
        }
    }

    @Override
    public void onError(CreateInstrumentSeparationTaskEvent event, int respCode, String respMsg) {
        // Marking the run complete makes any later poll reply or download step stop at its
        // isComplete check.
        manager.isComplete = true;
        SeparationErrorReporter.reportError("create task failed: " + respMsg, respCode, listener);
    }
}
