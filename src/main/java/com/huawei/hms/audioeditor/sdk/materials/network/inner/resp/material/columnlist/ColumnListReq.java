/*
 * Binds column-list events to ColumnListResp as their reply type and leaves sending and parsing to
 * CloudRequest.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columnlist;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.CloudRequest;

/**
 * Asks for the columns under a material menu.
 */
public class ColumnListReq extends CloudRequest<ColumnListEvent, ColumnListResp> {
    public ColumnListReq(HttpCallBackListener<ColumnListEvent, ColumnListResp> listener) {
        super(listener, ColumnListResp.class);
    }

    /**
     * Passes the event to the inherited reqAsync and returns its int result unchanged.
     */
    public int columnListReqAsync(ColumnListEvent event) {
        return reqAsync(event);
    }
}
