/*
 * Names the menu whose columns are wanted; the one field becomes the JSON body of the request to
 * the columns interface.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columnlist;

import com.huawei.hms.audioeditor.common.network.http.base.BaseEvent;

/**
 * Request of the columns under a material menu.
 */
public class ColumnListEvent extends BaseEvent {
    private String materialMenuId;

    public ColumnListEvent() {
        super("/v1/audioeditor/materials/columns");
    }

    public String getMaterialMenuId() {
        return materialMenuId;
    }

    public void setMaterialMenuId(String materialMenuId) {
        this.materialMenuId = materialMenuId;
    }

    /**
     * Only materialMenuId appears, so any two events for the same menu give equal text.
     */
    @Override
    public String toString() {
        return "ColumnListEvent{materialMenuId=" + materialMenuId + "}";
    }
}
