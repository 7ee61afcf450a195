/*
 * Binds task-creation events to SeparationQueryTaskResp; the reply carries the new task id, which
 * the cancel, query and delete events then take through SeparationTaskEvent.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.separationaudio;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.bean.SeparationQueryTaskResp;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.CloudRequest;
import com.huawei.hms.audioeditor.sdk.materials.network.request.CreateInstrumentSeparationTaskEvent;

/**
 * Creates a separation task; the answer holds its id.
 */
public class SeparationCreateInstrumentTaskReq extends CloudRequest<CreateInstrumentSeparationTaskEvent, SeparationQueryTaskResp> {
    /**
     * The reply class is fixed here, so callers pass only the listener.
     */
    public SeparationCreateInstrumentTaskReq(HttpCallBackListener<CreateInstrumentSeparationTaskEvent, SeparationQueryTaskResp> listener) {
        super(listener, SeparationQueryTaskResp.class);
    }
}
