/*
 * Binds content-detail events to ContentDetailResp as their reply type; sending and parsing stay
 * in CloudRequest.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.contentdetail;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.CloudRequest;

/**
 * Asks for the details of materials by id.
 */
public class ContentDetailReq extends CloudRequest<ContentDetailEvent, ContentDetailResp> {
    public ContentDetailReq(HttpCallBackListener<ContentDetailEvent, ContentDetailResp> listener) {
        super(listener, ContentDetailResp.class);
    }

    /**
     * Passes the event to the inherited reqAsync and returns its int result as is.
     */
    public int columnDetailReqAsync(ContentDetailEvent event) {
        return reqAsync(event);
    }
}
