package com.huawei.hms.audioeditor.sdk.materials.network.response;

import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutContent;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columncontent.ColumnContentListResp;

import java.util.List;

/**
 * A page of materials handed to the caller: the materials (the content list), the column's total
 * and whether a next page exists (1) or not (0).
 */
public class MaterialsCutContentResp extends ColumnContentListResp {
    public List<MaterialsCutContent> getContentList() {
        return getMaterialList();
    }

    public void setContentList(List<MaterialsCutContent> contentList) {
        setMaterialList(contentList);
    }
}
