/*
 * Binds upload-info events to SeparationAudioResp; this is the one separation request here whose
 * reply is not SeparationQueryTaskResp, and its reply says where and how to upload.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.separationaudio;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.CloudRequest;
import com.huawei.hms.audioeditor.sdk.materials.network.request.SeparationAudioEvent;

/**
 * Asks where to upload a file to separate.
 */
public class SeparationAudioReq extends CloudRequest<SeparationAudioEvent, SeparationAudioResp> {
    /**
     * The listener is typed to SeparationAudioResp to match the reply class.
     */
    public SeparationAudioReq(HttpCallBackListener<SeparationAudioEvent, SeparationAudioResp> listener) {
        super(listener, SeparationAudioResp.class);
    }
}
