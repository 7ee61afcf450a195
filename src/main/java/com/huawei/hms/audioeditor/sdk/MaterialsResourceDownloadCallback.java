/*
 * The caller's download callback is adapted to the network layer's listener. When the caller's
 * callback is null, every event is ignored.
 */
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsDownloadCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsDownloadListener;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;

/**
 * Relays a material download to the caller's MaterialsDownloadCallBack. After cancelDownloadTasks
 * no more progress is relayed; a failed or cancelled download is reported as 4004.
 */
final class MaterialsResourceDownloadCallback implements MaterialsDownloadListener {
    final HAEMaterialsManageFile manageFile;

    final MaterialsDownloadCallBack callBack;

    MaterialsResourceDownloadCallback(HAEMaterialsManageFile manageFile, MaterialsDownloadCallBack callBack) {
        this.manageFile = manageFile;
        this.callBack = callBack;
    }

    @Override
    public void onDownloadFailed(Exception e) {
        // The exception's message is only logged; the caller always gets the fixed code 4004,
        // whatever the cause.
        SmartLog.e("HAEMaterialsManageFile", "download failed: " + e.getMessage());
        if (callBack != null) {
            callBack.onDownloadFailed(4004);
        }
    }

    @Override
    public void onDownloadSuccess(File file) {
        if (callBack != null) {
            callBack.onDownloadSuccess(file);
        }
    }

    @Override
    public void onDownloading(int value) {
        // The facade's cancelled flag is read on each update, so progress stops as soon as it is
        // set, while success and failure are still delivered.
        if (callBack != null && !manageFile.cancelled) {
            callBack.onDownloading(value);
        }
    }
}
