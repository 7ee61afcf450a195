/*
 * Forwards the cloud's reply to a cancel request: on success the response goes unchanged to the
 * listener, and on failure SeparationErrorReporter logs it and hands the listener a
 * SeparationException with the cloud's code.
 */
package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.bean.SeparationQueryTaskResp;
import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudDataManager;
import com.huawei.hms.audioeditor.sdk.materials.network.request.CancelSeparationEvent;

/**
 * Hands the cancelled task as the cloud reports it (or the failure) to the listener, if any.
 */
public class CancelSeparationCallBack implements HttpCallBackListener<CancelSeparationEvent, SeparationQueryTaskResp> {
    final SeparationCloudDataManager manager;

    final CloudCallBackListener listener;

    public CancelSeparationCallBack(SeparationCloudDataManager manager, CloudCallBackListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onComplete(CancelSeparationEvent event, SeparationQueryTaskResp response) {
        if (listener != null) {
            listener.onFinish(response);
        }
    }

    @Override
    public void onError(CancelSeparationEvent event, int respCode, String respMsg) {
        // The task id is read from the manager when the error arrives, so the message names
        // whatever task the manager holds at that moment; with a null listener there is only the
        // log line.
        SeparationErrorReporter.reportError("cancel task " + manager.taskId + " failed: " + respMsg, respCode, listener);
    }
}
