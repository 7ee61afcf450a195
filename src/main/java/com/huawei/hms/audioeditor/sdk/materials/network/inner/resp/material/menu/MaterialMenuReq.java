/*
 * Binds menu events to MaterialMenuResp as their reply type; it adds no methods and leaves sending
 * to CloudRequest.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.menu;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.CloudRequest;

/**
 * Asks for the material menus.
 */
public class MaterialMenuReq extends CloudRequest<MaterialMenuEvent, MaterialMenuResp> {
    /**
     * Passes the listener and the reply class up to CloudRequest.
     */
    public MaterialMenuReq(HttpCallBackListener<MaterialMenuEvent, MaterialMenuResp> listener) {
        super(listener, MaterialMenuResp.class);
    }
}
