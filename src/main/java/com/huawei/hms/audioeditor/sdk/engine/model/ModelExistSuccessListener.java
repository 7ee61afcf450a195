/*
 * Reports success on the callback it shares with the download failure listener when the
 * model-existence check finds the model already on the device.
 */
package com.huawei.hms.audioeditor.sdk.engine.model;

import com.huawei.hmf.tasks.OnSuccessListener;

class ModelExistSuccessListener implements OnSuccessListener<Boolean> {
    final ModelDownloadFailureListener downloadListener;

    ModelExistSuccessListener(ModelDownloadFailureListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onSuccess(Boolean isDownloaded) {
        // A false result reports nothing more.
        if (downloadListener.callback != null && isDownloaded) {
            downloadListener.callback.onDownloadSuccess();
        }
    }
}
