/*
 * Holds a material action's column, material id, duration, type, action type and interface type
 * for analytics. Timing and result come from EventBaseInfo. Accessors store and return values
 * unchanged.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.info;

/**
 * Analytics facts of one material action (a download URL lookup).
 */
public class EventMaterialInfo extends EventBaseInfo {
    private String columnId;

    private String materialId;

    /**
     * A string, so this class enforces no unit or format for the duration.
     */
    private String materialDuration;

    private String materialType;

    /**
     * Zero until set; this class gives no meaning to any value.
     */
    private int actionType;

    private String interfaceType;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialDuration() {
        return materialDuration;
    }

    public void setMaterialDuration(String materialDuration) {
        this.materialDuration = materialDuration;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }
}
