/*
 * Holds the column list parsed from a column-list reply; DataConvert.columnResp2MTSContentsResp
 * passes it on only when it is not null.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columnlist;

import com.huawei.hms.audioeditor.common.network.http.request.base.BaseCloudResp;
import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutColumn;

import java.util.List;

/**
 * The columns under a material menu.
 */
public class ColumnListResp extends BaseCloudResp {
    /**
     * Null until the parsed reply or a caller sets it.
     */
    private List<MaterialsCutColumn> columnList;

    public List<MaterialsCutColumn> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<MaterialsCutColumn> columnList) {
        this.columnList = columnList;
    }
}
