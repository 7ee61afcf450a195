/*
 * Binds download-URL events to DownLoadUrlResp as their reply type; unlike the column and detail
 * requests, it adds no method of its own.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.downloadurl;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.CloudRequest;

/**
 * Asks for a material's download URL.
 */
public class DownLoadUrlReq extends CloudRequest<DownLoadUrlEvent, DownLoadUrlResp> {
    /**
     * The listener is handed to CloudRequest together with the reply class.
     */
    public DownLoadUrlReq(HttpCallBackListener<DownLoadUrlEvent, DownLoadUrlResp> listener) {
        super(listener, DownLoadUrlResp.class);
    }
}
