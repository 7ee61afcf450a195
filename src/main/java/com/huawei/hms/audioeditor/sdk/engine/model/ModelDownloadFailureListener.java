/*
 * Handles a failed model download by choosing an error code from the network state and the
 * exception type, sending it to the caller's DownloadCallback, and then asking the manager whether
 * the model exists anyway. The exist-check listeners use this object's callback, so a model
 * already on the device is reported as a success after the error.
 */
package com.huawei.hms.audioeditor.sdk.engine.model;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.audioeditor.common.network.NetworkUtil;
import com.huawei.hms.audioeditor.sdk.DownloadCallback;
import com.huawei.hms.audioeditor.sdk.download.impl.utils.AIException;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

class ModelDownloadFailureListener implements OnFailureListener {
    final DownloadCallback callback;
    final LocalModelManager modelManager;

    ModelDownloadFailureListener(LocalModelManager modelManager, DownloadCallback callback) {
        this.modelManager = modelManager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        SmartLog.e("LocalModelManager", "download failed :" + e.getMessage());
        if (callback != null) {
            if (!NetworkUtil.isNetworkConnected()) {
                // Without network, report an error only if the model is not already downloaded.
                if (!modelManager.isModelDownload()) {
                    callback.onError(String.valueOf(2009), "No network");
                }
            } else {
                String errCode = String.valueOf(1007);
                // An AIException with error code 19 changes the online error from 1007 to 4005;
                // any other exception keeps 1007.
                if (e instanceof AIException && ((AIException) e).getErrCode() == 19) {
                    errCode = String.valueOf(4005);
                }
                callback.onError(errCode, "Model download failed");
            }
        }
        // Runs whatever the callback or network state, so every failure is followed by an
        // existence check.
        modelManager.mLocalModelManager.isModelExist(modelManager.mLocalModel)
            .addOnSuccessListener(new ModelExistSuccessListener(this))
            .addOnFailureListener(new ModelExistFailureListener(this));
    }
}
