/*
 * Turns the reply to the upload-info query into a finish or an error for the listener. A reply
 * that carries a URL goes to onFinish; a missing reply, a missing URL or a failed query goes to
 * SeparationErrorReporter together with the listener.
 */
package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.separationaudio.SeparationAudioResp;
import com.huawei.hms.audioeditor.sdk.materials.network.request.SeparationAudioEvent;

/**
 * Hands the cloud's upload instructions (URL, method, headers, file id) to the listener.
 */
public class UploadInfoCallBack implements HttpCallBackListener<SeparationAudioEvent, SeparationAudioResp> {
    final CloudCallBackListener listener;

    public UploadInfoCallBack(CloudCallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(SeparationAudioEvent event, SeparationAudioResp response) {
        // The listener's null check is only in the other branch, so an empty reply is always
        // reported with code 14 and the listener as it stands.
        if (response == null || response.getUrl() == null) {
            SeparationErrorReporter.reportError("upload info is null", 14, listener);
        } else if (listener != null) {
            listener.onFinish(response);
        }
    }

    @Override
    public void onError(SeparationAudioEvent event, int respCode, String respMsg) {
        SeparationErrorReporter.reportError("query upload info failed: " + respMsg, respCode, listener);
    }
}
