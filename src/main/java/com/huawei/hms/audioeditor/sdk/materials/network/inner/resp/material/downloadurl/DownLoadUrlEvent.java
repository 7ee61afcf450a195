/*
 * Names the material, and its type, whose download URL is wanted; the URL interface path is fixed
 * in the constructor.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.downloadurl;

import com.huawei.hms.audioeditor.common.network.http.base.BaseEvent;

/**
 * Request of a material's download URL.
 */
public class DownLoadUrlEvent extends BaseEvent {
    /**
     * Sent as given; a null or empty id is not checked here.
     */
    private String materialsId;

    /**
     * Kept as a plain string; this class gives its values no meaning.
     */
    private String materialType;

    public DownLoadUrlEvent() {
        super("/v1/audioeditor/materials/download/url");
    }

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
