/*
 * Sends a ColumnContentListEvent and reads the reply as a ColumnContentListResp.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columncontent;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.CloudRequest;

/**
 * Asks for a page of the materials of a column.
 */
public class ColumnContentListReq extends CloudRequest<ColumnContentListEvent, ColumnContentListResp> {
    public ColumnContentListReq(HttpCallBackListener<ColumnContentListEvent, ColumnContentListResp> listener) {
        // The response class chosen here is the one every reply of this request is parsed into.
        super(listener, ColumnContentListResp.class);
    }
}
