/*
 * Holds one page of a column's materials as parsed from the cloud reply. Each field is filled from
 * the reply key of the same name.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columncontent;

import com.huawei.hms.audioeditor.common.network.http.request.base.BaseCloudResp;
import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutContent;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the materials of a column, the column's total and whether a next page exists (1) or not (0).
 */
public class ColumnContentListResp extends BaseCloudResp {
    /**
     * Only this page's entries; the offset and count in the event decide which ones they are.
     */
    private List<MaterialsCutContent> materialList = new ArrayList<>();

    /**
     * The number of materials in the whole column, which can be more than this page holds.
     */
    private int total;

    /**
     * Kept as an int because the reply sends 0 or 1; it is not a boolean.
     */
    private int hasNextPage;

    public List<MaterialsCutContent> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<MaterialsCutContent> materialList) {
        this.materialList = materialList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
