/*
 * Binds cancel events to SeparationQueryTaskResp, the reply type also used by the create, query,
 * delete and instrument-list requests, so one listener shape serves all these calls.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.separationaudio;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.bean.SeparationQueryTaskResp;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.CloudRequest;
import com.huawei.hms.audioeditor.sdk.materials.network.request.CancelSeparationEvent;

/**
 * Cancels a separation task.
 */
public class CancelSeparationReq extends CloudRequest<CancelSeparationEvent, SeparationQueryTaskResp> {
    /**
     * Only the reply class is fixed here; the listener goes to CloudRequest unchanged.
     */
    public CancelSeparationReq(HttpCallBackListener<CancelSeparationEvent, SeparationQueryTaskResp> listener) {
        super(listener, SeparationQueryTaskResp.class);
    }
}
