/*
 * Handles a failed model-existence check, which starts after a failed download, and reports an
 * error through the callback held by the ModelDownloadFailureListener that started it.
 */
package com.huawei.hms.audioeditor.sdk.engine.model;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.audioeditor.common.network.NetworkUtil;

class ModelExistFailureListener implements OnFailureListener {
    final ModelDownloadFailureListener downloadListener;

    ModelExistFailureListener(ModelDownloadFailureListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onFailure(Exception e) {
        if (downloadListener.callback != null) {
            // Uses code 2009 when the device is offline and 1007 otherwise, with the exception
            // message as the error text.
            if (!NetworkUtil.isNetworkConnected()) {
                downloadListener.callback.onError(String.valueOf(2009), e.getMessage());
            } else {
                downloadListener.callback.onError(String.valueOf(1007), e.getMessage());
            }
        }
    }
}
