/*
 * Binds instrument-list events to SeparationQueryTaskResp, the same reply type the task requests
 * use, so the instrument list arrives in that shared reply.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.separationaudio;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.bean.SeparationQueryTaskResp;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.CloudRequest;
import com.huawei.hms.audioeditor.sdk.materials.network.request.SeparationInstrumentTypeEvent;

/**
 * Asks which instruments the cloud separates (the answer's instruments).
 */
public class SeparationAudioTypeReq extends CloudRequest<SeparationInstrumentTypeEvent, SeparationQueryTaskResp> {
    /**
     * The listener receives SeparationQueryTaskResp even though this call involves no task.
     */
    public SeparationAudioTypeReq(HttpCallBackListener<SeparationInstrumentTypeEvent, SeparationQueryTaskResp> listener) {
        super(listener, SeparationQueryTaskResp.class);
    }
}
