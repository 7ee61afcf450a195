package com.huawei.hms.audioeditor.sdk.materials.network.request;

/**
 * What the caller asks for: the columns under a material menu.
 */
public class MaterialsCutColumnEvent {
    private String materialMenuId;

    public String getMaterialMenuId() {
        return materialMenuId;
    }

    public void setMaterialMenuId(String materialMenuId) {
        this.materialMenuId = materialMenuId;
    }
}
