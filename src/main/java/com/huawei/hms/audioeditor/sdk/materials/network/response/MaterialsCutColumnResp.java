/*
 * Holds the columns handed to the caller, filled by DataConvert from the server reply.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.response;

import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns handed to the caller.
 */
public class MaterialsCutColumnResp {
    /**
     * Starts empty rather than null, so a reply with no columns still gives an empty list; the
     * setter can still store null.
     */
    private List<MaterialsCutColumn> materialsCutColumnList = new ArrayList<>();

    public List<MaterialsCutColumn> getMaterialsCutColumnList() {
        return materialsCutColumnList;
    }

    public void setMaterialsCutColumnList(List<MaterialsCutColumn> materialsCutColumnList) {
        this.materialsCutColumnList = materialsCutColumnList;
    }
}
