/*
 * Passes the reply to one status query straight to its listener without reading the status, so all
 * decisions are left to the listener; a failure becomes a SeparationException with the cloud's
 * code.
 */
package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.bean.SeparationQueryTaskResp;
import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.request.SeparationInstrumentQueryTaskEvent;

/**
 * Hands a task's status and results to the listener.
 */
public class InstrumentQueryTaskCallBack
    implements HttpCallBackListener<SeparationInstrumentQueryTaskEvent, SeparationQueryTaskResp> {
    final CloudCallBackListener listener;

    /**
     * Kept so that the error message can name the queried task id.
     */
    final SeparationInstrumentQueryTaskEvent queryEvent;

    public InstrumentQueryTaskCallBack(CloudCallBackListener listener, SeparationInstrumentQueryTaskEvent queryEvent) {
        this.listener = listener;
        this.queryEvent = queryEvent;
    }

    @Override
    public void onComplete(SeparationInstrumentQueryTaskEvent event, SeparationQueryTaskResp response) {
        if (listener != null) {
            listener.onFinish(response);
        }
    }

    @Override
    public void onError(SeparationInstrumentQueryTaskEvent event, int respCode, String respMsg) {
        // With a null listener there is only the log line that SeparationErrorReporter writes.
        SeparationErrorReporter.reportError("query task " + queryEvent.getTaskId() + " failed: " + respMsg, respCode,
            listener);
    }
}
