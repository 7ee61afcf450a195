package com.huawei.hms.audioeditor.sdk.materials.network.request;

/**
 * What the caller asks for: the download URL of a material of a type.
 */
public class MaterialsDownLoadEvent {
    private String materialsId;

    private String materialType;

    public String getMaterialsId() {
        return materialsId;
    }

    public void setMaterialsId(String materialsId) {
        this.materialsId = materialsId;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }
}
