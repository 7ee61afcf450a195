/*
 * The result casts the cloud response to MaterialsDownLoadUrlResp and returns getDownloadUrl, so
 * onFinish and onUpdate both deliver that URL. Errors go through the base class's handleException.
 */
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.response.MaterialsDownLoadUrlResp;

/**
 * Hands a material's download URL (a String) to the caller.
 */
final class MaterialsDownloadUrlCallback extends MaterialsResultCallback {
    MaterialsDownloadUrlCallback(HAEMaterialsManageFile manageFile, MaterialsCallBack callback) {
        super(manageFile, callback);
    }

    @Override
    Object result(Object response) {
        return ((MaterialsDownLoadUrlResp) response).getDownloadUrl();
    }
}
