/*
 * Names one page of a column's materials: the column, its menu, and the offset and count of the
 * page. CloudRequest sends every field as a JSON body key.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columncontent;

import com.huawei.hms.audioeditor.common.network.http.base.BaseEvent;

/**
 * Request of a page of the materials of a column.
 */
public class ColumnContentListEvent extends BaseEvent {
    private String columnId;

    private String materialMenuId;

    /**
     * The offset and count are primitives, so they are always sent, as 0 when unset.
     */
    private int offset;

    private int count;

    public ColumnContentListEvent() {
        // The path of the contents interface, which CloudRequest adds to the business domain.
        super("/v1/audioeditor/materials/contents");
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getMaterialMenuId() {
        return materialMenuId;
    }

    public void setMaterialMenuId(String materialMenuId) {
        this.materialMenuId = materialMenuId;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
