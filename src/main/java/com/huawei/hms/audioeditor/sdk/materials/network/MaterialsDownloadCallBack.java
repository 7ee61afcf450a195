package com.huawei.hms.audioeditor.sdk.materials.network;

import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutContent;
import com.huawei.hms.audioeditor.sdk.materials.network.response.MaterialsDownLoadUrlResp;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;

/**
 *素材下载回调
 * <p>Also the caller's callback of a resource download (HAEMaterialsManageFile, HAEAudioSeparationAsyncFile):
 * the caller overrides onDownloadSuccess, onDownloading and onDownloadFailed.
 */
public class MaterialsDownloadCallBack implements CloudCallBackListener {
    /**
     * Content and local manager are passed on to apply the download URL response.
     */
    final MaterialsCutContent content;

    final MaterialsLocalDataManager manager;

    public MaterialsDownloadCallBack(final MaterialsCutContent content, final MaterialsLocalDataManager manager) {
        this.content = content;
        this.manager = manager;
    }

    @Override
    public void onFinish(final Object object) {
        // Progress updates and completion go through the same handling, so both must carry a
        // MaterialsDownLoadUrlResp.
        MaterialsCloudDataManager.initMaterialsDownLoadUrlResp((MaterialsDownLoadUrlResp) object, content, manager);
    }

    @Override
    public void onError(final Exception errorCode) {
        // The local manager is not notified; the caller hears of it as a failed download.
        SmartLog.e("MCloudDataManager", errorCode.getMessage() + "Exception : Download Failed ");
        onDownloadFailed(4004);
    }

    @Override
    public void onUpdate(final Object object) {
        MaterialsCloudDataManager.initMaterialsDownLoadUrlResp((MaterialsDownLoadUrlResp) object, content, manager);
    }

    /**
     * The resource was downloaded to this file.
     */
    public void onDownloadSuccess(File file) {
    }

    /**
     * Download progress in percent.
     */
    public void onDownloading(int progress) {
    }

    /**
     * The download failed or was refused with this code.
     */
    public void onDownloadFailed(int errorCode) {
    }
}
