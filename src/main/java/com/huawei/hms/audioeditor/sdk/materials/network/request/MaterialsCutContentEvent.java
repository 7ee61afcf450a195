package com.huawei.hms.audioeditor.sdk.materials.network.request;

/**
 * What the caller asks for: a page of the materials of a column (offset of the first, count).
 */
public class MaterialsCutContentEvent {
    private String columnId;

    private String materialMenuId;

    private int offset;

    private int count;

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
