/*
 * Reacts to the download of one material: on success it updates the stored record of cutContent
 * through MaterialsLocalDataManager, while failure is only logged and progress is ignored.
 */
package com.huawei.hms.audioeditor.sdk.materials.network;

import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutContent;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;

final class MaterialDownloadCallback implements MaterialsDownloadListener {
    final MaterialsLocalDataManager localDataManager;

    final MaterialsCutContent cutContent;

    MaterialDownloadCallback( MaterialsLocalDataManager localDataManager, MaterialsCutContent cutContent) {
        this.localDataManager = localDataManager;
        this.cutContent = cutContent;
    }

    @Override
    public void onDownloadFailed(Exception e) {
        SmartLog.d("MCloudDataManager", "onDownloadFailed value is : " + e.getMessage());
    }

    @Override
    public void onDownloadSuccess(File file) {
        // The downloaded file itself is not used; only the content record is passed on.
        localDataManager.updateMaterialsCutContent(cutContent);
    }

    @Override
    public void onDownloading(int value) {

    }
}
