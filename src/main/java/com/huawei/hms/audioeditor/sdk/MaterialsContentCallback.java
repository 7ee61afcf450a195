package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.response.MaterialsCutContentResp;

/**
 * Hands a page of a column's materials (a List of MaterialsCutContent) to the caller.
 */
final class MaterialsContentCallback extends MaterialsResultCallback {
    MaterialsContentCallback(HAEMaterialsManageFile manageFile, MaterialsCallBack callback) {
        super(manageFile, callback);
    }

    @Override
    Object result(Object response) {
        return ((MaterialsCutContentResp) response).getContentList();
    }
}
