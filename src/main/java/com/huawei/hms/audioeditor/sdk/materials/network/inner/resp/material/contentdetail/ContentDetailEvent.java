/*
 * Carries the material ids to look up, sent to the detail interface fixed in the constructor;
 * toString prints the ids.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.contentdetail;

import com.huawei.hms.audioeditor.common.network.http.base.BaseEvent;

import java.util.List;

/**
 * Request of the details of materials by id.
 */
public class ContentDetailEvent extends BaseEvent {
    /**
     * Null until set; nothing here checks for null, empty or duplicate ids.
     */
    private List<String> materialIds;

    public ContentDetailEvent() {
        super("/v1/audioeditor/materials/detail");
    }

    public List<String> getMaterialIds() {
        return materialIds;
    }

    public void setMaterialIds(List<String> materialIds) {
        this.materialIds = materialIds;
    }

    @Override
    public String toString() {
        return "ContentDetailEvent{materialIds=" + materialIds + "}";
    }
}
