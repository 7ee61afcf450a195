package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.response.MaterialsCutColumnResp;

/**
 * Hands the columns of a menu (a List of MaterialsCutColumn) to the caller.
 */
final class MaterialsColumnCallback extends MaterialsResultCallback {
    MaterialsColumnCallback(HAEMaterialsManageFile manageFile, MaterialsCallBack callback) {
        super(manageFile, callback);
    }

    @Override
    Object result(Object response) {
        return ((MaterialsCutColumnResp) response).getMaterialsCutColumnList();
    }
}
