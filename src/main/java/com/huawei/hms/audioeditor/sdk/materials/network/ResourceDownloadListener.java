/*
 * Bridges download events for one material resource to a MaterialsDownloadListener. A finished
 * download is copied into dirPath as the content id plus fileSuffix, checked by length, and its
 * temporary file removed before success is reported. An already-present download is handed to
 * MaterialsCloudDataManager.dealWithFile. On the error paths, any file under dirPath is deleted
 * before the failure is passed on.
 */
package com.huawei.hms.audioeditor.sdk.materials.network;

import com.huawei.hms.audioeditor.common.network.download.DownLoadEventListener;
import com.huawei.hms.audioeditor.common.network.download.DownloadInfo;
import com.huawei.hms.audioeditor.sdk.helper.InvalidParamLogger;
import com.huawei.hms.audioeditor.sdk.materials.network.request.MaterialsDownloadResourceEvent;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.IOException;

final class ResourceDownloadListener implements DownLoadEventListener {
    final MaterialsDownloadListener listener;

    final String dirPath;

    final MaterialsDownloadResourceEvent resourceEvent;

    /**
     * This suffix is appended to the content id to build the file name under dirPath.
     */
    final String fileSuffix;

    /**
     * Used only when the download already exists, as the destination given to dealWithFile.
     */
    final String targetPath;

    ResourceDownloadListener(MaterialsDownloadListener listener,
                                        String dirPath, MaterialsDownloadResourceEvent resourceEvent, String fileSuffix, String targetPath) {
        this.listener = listener;
        this.dirPath = dirPath;
        this.resourceEvent = resourceEvent;
        this.fileSuffix = fileSuffix;
        this.targetPath = targetPath;
    }

    @Override
    public void onCompleted(DownloadInfo downloadInfo) {
        File file = new File(dirPath);
        // The directory must exist before the copy; the mkdirs result is only logged.
        if(!file.exists()){
            boolean createDirFlag = file.mkdirs();
            SmartLog.i("MCloudDataManager", "onCompleted dir.mkdirs : " + createDirFlag);
        }
        File targetFile = new File(file, resourceEvent.getContentId() + fileSuffix);
        FileUtil.copyFile(downloadInfo.getFilePath(), targetFile.getPath());
        // The copy counts only if the target is a regular file whose length equals the download's.
        // For example, 2048 bytes copied from a 4096-byte download fails and goes through onError,
        // which deletes the partial target.
        if (!targetFile.isFile() || targetFile.length() != downloadInfo.getFile().length()) {
            onError(new IOException("copy downloaded file failed"));
            return;
        }
        // The downloaded file is deleted after a complete copy, so the file under dirPath is the only
        // remaining copy.
        boolean delete = downloadInfo.getFile().delete();
        SmartLog.d("MCloudDataManager", "downloadInfo delete isSuccess " + delete);
        try {
            listener.onDownloadSuccess(targetFile);
        } catch (IOException e) {
            SmartLog.e("MCloudDataManager", "Download error ");
        }
        if (targetFile.exists()) {
            targetFile.isFile();
        }
    }

    @Override
    public void onDownloadExists(File file) {
        try {
            MaterialsCloudDataManager.dealWithFile(file, targetPath, fileSuffix, resourceEvent, listener);
        } catch (Exception e) {
            // Any exception from dealWithFile removes the possibly partial target under dirPath
            // before failure is reported.
            File targetFile = new File(dirPath, resourceEvent.getContentId() + fileSuffix);
            if (targetFile.exists() && targetFile.isFile()) {
                boolean delete = targetFile.delete();
                SmartLog.i("MCloudDataManager", "onCompleted  file.delete : " + delete);
            }
            listener.onDownloadFailed(e);
            SmartLog.e("MCloudDataManager", "onDownloadExists" + e.getMessage());
        }
    }

    @Override
    public void onError(Exception ex) {
        SmartLog.e("MCloudDataManager", "onError ex value is : " + ex);
        File targetFile = new File(dirPath, resourceEvent.getContentId() + fileSuffix);
        if (targetFile.exists() && targetFile.isFile()) {
            boolean delete = targetFile.delete();
            SmartLog.e("MCloudDataManager", "onCompleted file. delete : " + delete);
        }
        listener.onDownloadFailed(ex);
    }

    @Override
    public void onInterrupted(int errorCode) {
        InvalidParamLogger.logError("onInterrupted errorCode value is : ", errorCode, "MCloudDataManager");
        // The interruption code reaches the listener only inside the exception message.
        listener.onDownloadFailed(new Exception("download is interrupted, errorCode is: " + errorCode));
    }

    @Override
    public void onProgressUpdate(int progress) {
        SmartLog.i("MCloudDataManager", "onProgressUpdate progress value is : " + progress);
        listener.onDownloading(progress);
    }
}
