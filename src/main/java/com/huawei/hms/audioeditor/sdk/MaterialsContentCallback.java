package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.response.MaterialsCutContentResp;

/**
 * Hands a page of a column's materials (a List of MaterialsCutContent) to the caller.
 * A failure goes through the facade's handleException, which maps it to the caller's code.
 */
final class MaterialsContentCallback implements CloudCallBackListener {
    final HAEMaterialsManageFile manageFile;

    final MaterialsCallBack callback;

    MaterialsContentCallback(HAEMaterialsManageFile manageFile, MaterialsCallBack callback) {
        this.manageFile = manageFile;
        this.callback = callback;
    }

    @Override
    public void onFinish(Object object) {
        if (callback != null) {
            callback.onFinish(((MaterialsCutContentResp) object).getContentList());
        }
    }

    @Override
    public void onError(Exception exception) {
        manageFile.handleException(exception, callback);
    }

    @Override
    public void onUpdate(Object object) {
        if (callback != null) {
            callback.onUpdate(((MaterialsCutContentResp) object).getContentList());
        }
    }
}
