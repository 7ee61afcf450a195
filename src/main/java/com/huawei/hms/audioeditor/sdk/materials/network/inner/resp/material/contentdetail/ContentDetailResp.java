/*
 * Holds the materials of a detail reply; DataConvert.contentResp2MTSContents returns this same
 * list, or a new empty one when it is null.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.contentdetail;

import com.huawei.hms.audioeditor.common.network.http.request.base.BaseCloudResp;
import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutContent;

import java.util.List;

/**
 * The details of the materials asked for.
 */
public class ContentDetailResp extends BaseCloudResp {
    /**
     * Null when the reply carried no list.
     */
    private List<MaterialsCutContent> materialList;

    public List<MaterialsCutContent> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<MaterialsCutContent> materialList) {
        this.materialList = materialList;
    }
}
