package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsCallBack;

/**
 * Hands the part of a cloud answer the caller asked for (see result) to the caller, on finish and on
 * update. A failure goes through the facade's handleException, which maps it to the caller's code.
 */
abstract class MaterialsResultCallback implements CloudCallBackListener {
    final HAEMaterialsManageFile manageFile;

    final MaterialsCallBack callback;

    MaterialsResultCallback(HAEMaterialsManageFile manageFile, MaterialsCallBack callback) {
        this.manageFile = manageFile;
        this.callback = callback;
    }

    abstract Object result(Object response);

    @Override
    public void onFinish(Object object) {
        if (callback != null) {
            callback.onFinish(result(object));
        }
    }

    @Override
    public void onError(Exception exception) {
        manageFile.handleException(exception, callback);
    }

    @Override
    public void onUpdate(Object object) {
        if (callback != null) {
            callback.onUpdate(result(object));
        }
    }
}
