/*
 * Handles a successful model download by logging it and telling the caller's DownloadCallback that
 * the download finished.
 */
package com.huawei.hms.audioeditor.sdk.engine.model;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.audioeditor.sdk.DownloadCallback;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

class ModelDownloadSuccessListener implements OnSuccessListener<Void> {
    final DownloadCallback callback;

    ModelDownloadSuccessListener(LocalModelManager modelManager, DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void v) {
        SmartLog.i("LocalModelManager", "download success");
        // If no callback was given, the success is only logged as an error and nothing is
        // reported.
        if (callback != null) {
            callback.onDownloadSuccess();
        } else {
            SmartLog.e("LocalModelManager", "callback is null");
        }
    }
}
