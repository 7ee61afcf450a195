/*
 * Logs the cloud's reply to deleting a separation task under the manager's log tag; neither
 * outcome changes any state or reaches a caller.
 */
package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.bean.SeparationQueryTaskResp;
import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudDataManager;
import com.huawei.hms.audioeditor.sdk.materials.network.request.SeparationDeleteTaskEvent;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * The outcome of deleting a finished task is only logged.
 */
public class DeleteTaskCallBack implements HttpCallBackListener<SeparationDeleteTaskEvent, SeparationQueryTaskResp> {
    @Override
    public void onComplete(SeparationDeleteTaskEvent event, SeparationQueryTaskResp response) {
        SmartLog.i(SeparationCloudDataManager.TAG, "task deleted: " + event.getTaskId());
    }

    @Override
    public void onError(SeparationDeleteTaskEvent event, int respCode, String respMsg) {
        // The error's code and message are only logged, not rethrown or forwarded, so a failed
        // delete never disturbs the finished run.
        SmartLog.e(SeparationCloudDataManager.TAG, "delete task failed: " + respCode + " " + respMsg);
    }
}
