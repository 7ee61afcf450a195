/*
 * Binds query events, which carry a task id, to SeparationQueryTaskResp; the same reply type comes
 * back from create, cancel and delete too.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.separationaudio;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.bean.SeparationQueryTaskResp;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.CloudRequest;
import com.huawei.hms.audioeditor.sdk.materials.network.request.SeparationInstrumentQueryTaskEvent;

/**
 * Asks for a separation task's status and results.
 */
public class SeparationInstrumentQueryTaskReq extends CloudRequest<SeparationInstrumentQueryTaskEvent, SeparationQueryTaskResp> {
    /**
     * Only the listener varies; the reply class is fixed to the shared separation type.
     */
    public SeparationInstrumentQueryTaskReq(HttpCallBackListener<SeparationInstrumentQueryTaskEvent, SeparationQueryTaskResp> listener) {
        super(listener, SeparationQueryTaskResp.class);
    }
}
