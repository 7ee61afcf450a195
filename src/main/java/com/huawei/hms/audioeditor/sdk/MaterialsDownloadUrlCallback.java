package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.response.MaterialsDownLoadUrlResp;

/**
 * Hands a material's download URL (a String) to the caller.
 * A failure goes through the facade's handleException, which maps it to the caller's code.
 */
final class MaterialsDownloadUrlCallback implements CloudCallBackListener {
    final HAEMaterialsManageFile manageFile;

    final MaterialsCallBack callback;

    MaterialsDownloadUrlCallback(HAEMaterialsManageFile manageFile, MaterialsCallBack callback) {
        this.manageFile = manageFile;
        this.callback = callback;
    }

    @Override
    public void onFinish(Object object) {
        if (callback != null) {
            callback.onFinish(((MaterialsDownLoadUrlResp) object).getDownloadUrl());
        }
    }

    @Override
    public void onError(Exception exception) {
        manageFile.handleException(exception, callback);
    }

    @Override
    public void onUpdate(Object object) {
        if (callback != null) {
            callback.onUpdate(((MaterialsDownLoadUrlResp) object).getDownloadUrl());
        }
    }
}
