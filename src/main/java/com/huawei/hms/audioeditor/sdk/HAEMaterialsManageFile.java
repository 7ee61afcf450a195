/*
 * Handles cloud material operations: listing the columns under a menu, listing the materials in a
 * column, looking up a download URL, downloading a resource and fetching the father id. Each
 * public method checks its inputs and reports an error code on the caller's callback when a check
 * fails. Otherwise it builds a request event for MaterialsCloudDataManager and passes a wrapper
 * callback that holds this instance. Two fields carry state between calls. materialType is set
 * when materials are listed and is later sent with the URL lookup. cancelled is set by
 * cancelDownloadTasks and reset when a new URL lookup begins.
 */
package com.huawei.hms.audioeditor.sdk;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.HAEEditorLibraryApplication;
import com.huawei.hms.audioeditor.common.network.NetworkUtil;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsCloudDataManager;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsDownloadCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.exception.MaterialsException;
import com.huawei.hms.audioeditor.sdk.materials.network.request.MaterialsCutColumnEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.request.MaterialsCutContentEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.request.MaterialsDownLoadEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.request.MaterialsDownloadResourceEvent;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;

/**
 * HAEMaterialsManage
 */
public class HAEMaterialsManageFile {

    private static final String TAG = "HAEMaterialsManageFile";

    /**
     * Overwritten by getMaterialsByColumnId, so a URL lookup uses the type of the most recent
     * listing call, or this default if there was none.
     */
    public String materialType = "sound_section";

    /**
     * Set true by cancelDownloadTasks and reset to false when getDownLoadUrlById starts a new
     * lookup.
     */
    boolean cancelled = false;

    /**
     * Maps MaterialsException codes to callback codes: 4 or -4 becomes 2009, 401101 becomes 8010,
     * 2002 becomes 2008 and 1001 becomes 4005. Any other exception or code becomes 4004. With a
     * null callback nothing is reported.
     */
    final void handleException(Exception e, MaterialsCallBack callback) {
        if (e instanceof MaterialsException) {
            MaterialsException exception = (MaterialsException) e;
            if ((exception.getErrorCode() == 4 || exception.getErrorCode() == -4) && callback != null) {
                callback.onError(2009);
                return;
            } else if (exception.getErrorCode() == 401101 && callback != null) {
                callback.onError(8010);
                return;
            }  else if (exception.getErrorCode() == 2002 && callback != null) {
                callback.onError(2008);
                return;
            } else if (exception.getErrorCode() == 1001 && callback != null) {
                callback.onError(4005);
                return;
            }
        }

        if (callback != null) {
            callback.onError(4004);
        }
    }

    /**
     * Get a list of columns under the given material menu
     *
     * @param materialMenuId String materialMenuId
     * @param callback       MaterialsCallBack callBack
     */
    public void getColumnsByFatherColumnId(String materialMenuId, MaterialsCallBack callback) {
        MaterialsCutColumnEvent materialsCutColumnEvent = new MaterialsCutColumnEvent();
        materialsCutColumnEvent.setMaterialMenuId(materialMenuId);
        // The wrapper receives this instance together with the caller's callback.
        MaterialsCloudDataManager.getColumnsByFatherColumnId(materialsCutColumnEvent,
            new MaterialsColumnCallback(this, callback));
    }

    /**
     * getMaterialsByColumnId
     *
     * @param type    MaterialsType
     * @param columnId      String column id
     * @param pageNumber    int offset of the first material
     * @param pageSize      int Number of single page displays
     * @param callback      MaterialsCallBack callBack
     */
    public void getMaterialsByColumnId(String type, String columnId, int pageNumber, int pageSize,
        MaterialsCallBack callback) {
        // Stored before validation, so even a call that is rejected below changes the type used by
        // later URL lookups.
        this.materialType = type;
        MaterialsCutContentEvent event = new MaterialsCutContentEvent();
        event.setColumnId(columnId);
        // The material type is sent as the menu id of the content request.
        event.setMaterialMenuId(type);
        event.setOffset(pageNumber);
        event.setCount(pageSize);
        // The event is built first and checked afterwards: a pageSize of 0 or less, or a negative
        // pageNumber, yields 2008. A call with pageNumber 0 and pageSize 20 passes.
        if (pageSize <= 0 || pageNumber < 0) {
            if (callback != null) {
                callback.onError(2008);
            }
            return;
        }
        // A null or empty columnId gets 2008 and no request is sent.
        if (!TextUtils.isEmpty(columnId)) {
            MaterialsCloudDataManager.getMaterialsByColumnId(event, new MaterialsContentCallback(this, callback));
        } else if (callback != null) {
            callback.onError(2008);
        }
    }

    /**
     * Cancel all currently downloaded resources
     */
    public void cancelDownloadTasks() {
        // The flag is set before the data manager is asked to cancel the downloads in flight.
        cancelled = true;
        MaterialsCloudDataManager.cancelDownloadTasks();
    }

    /**
     * Gets the download address of a material by its id
     *
     * @param materialsId materials id
     * @param callback    MaterialsCallBack callBack
     */
    public void getDownLoadUrlById(String materialsId, MaterialsCallBack callback) {
        // An empty id fails with 2008 and leaves the cancelled flag unchanged.
        if (TextUtils.isEmpty(materialsId)) {
            if (callback != null) {
                callback.onError(2008);
            }
            return;
        }
        // Cleared so that an earlier cancelDownloadTasks does not affect this new lookup.
        cancelled = false;
        MaterialsDownLoadEvent materialsCutDownLoadEvent = new MaterialsDownLoadEvent();
        materialsCutDownLoadEvent.setMaterialsId(materialsId);
        materialsCutDownLoadEvent.setMaterialType(materialType);
        MaterialsCloudDataManager.setUI(false);
        MaterialsCloudDataManager.getDownLoadUrlById(materialsCutDownLoadEvent,
            new MaterialsDownloadUrlCallback(this, callback));
    }

    /**
     * Download resources by address
     *
     * @param downloadUrl Url
     * @param downloadDir String String storage path
     * @param contentId   String File name
     * @param downCallBack  MaterialsDownloadCallBack callBack
     */
    public void downloadResource(String downloadUrl, String downloadDir, String contentId,
                                 MaterialsDownloadCallBack downCallBack) {
        // The URL must be non-empty, pass NetworkUtil.isURL and contain a '?', because the file
        // extension is taken from the part before the last '?'. Otherwise the code is 8009.
        if (TextUtils.isEmpty(downloadUrl) || !NetworkUtil.isURL(downloadUrl) || !downloadUrl.contains("?")) {
            if (downCallBack != null) {
                downCallBack.onDownloadFailed(8009);
            }
            return;
        }
        String fileType = null;
        // Checks run in this order: a missing directory, or a path that is not a directory, gives
        // 8006. An empty contentId gives 8007. An extension that is not exactly four characters
        // gives 8009. An existing target file gives 1006.
        if (!TextUtils.isEmpty(downloadDir)) {
            File dir = new File(downloadDir);
            if (dir.isDirectory()) {
                if (!TextUtils.isEmpty(contentId)) {
                    // For a URL ending in song.mp3?sig=x, the path ends in song.mp3 and fileType
                    // is ".mp3", whose four characters include the dot. A ".flac" extension has
                    // five characters and is rejected.
                    String path = downloadUrl.substring(0, downloadUrl.lastIndexOf("?"));
                    fileType = path.lastIndexOf(".") < 0 ? "" : path.substring(path.lastIndexOf("."));
                    if (!TextUtils.isEmpty(fileType) && fileType.length() == 4) {
                        // The target name is contentId plus the extension, so "123" and ".mp3"
                        // give 123.mp3 in downloadDir.
                        File file = new File(downloadDir, contentId + fileType);
                        if (file.exists()) {
                            if (downCallBack != null) {
                                downCallBack.onDownloadFailed(1006);
                            }
                            return;
                        }
                    } else {
                        if (downCallBack != null) {
                            downCallBack.onDownloadFailed(8009);
                        }
                        return;
                    }
                } else {
                    if (downCallBack != null) {
                        downCallBack.onDownloadFailed(8007);
                    }
                    return;
                }
            } else {
                if (downCallBack != null) {
                    downCallBack.onDownloadFailed(8006);
                }
                return;
            }
        } else {
            if (downCallBack != null) {
                downCallBack.onDownloadFailed(8006);
            }
            return;
        }
        long time = System.currentTimeMillis();
        // The permission check is given a name prefixed with the current milliseconds, which
        // differs from the final file name contentId plus fileType.
        if (FileUtil.checkFileWritePermission(downloadDir, time + contentId + fileType)) {

            MaterialsDownloadResourceEvent resourceEvent = new MaterialsDownloadResourceEvent();
            resourceEvent.setContext(HAEEditorLibraryApplication.getContext());
            resourceEvent.setUrl(downloadUrl);
            // fileId is the same name whose existence was checked above.
            resourceEvent.setFileId(contentId + fileType);
            resourceEvent.setContentId(contentId);
            resourceEvent.setDownloadDir(downloadDir);
            MaterialsCloudDataManager.downloadResource(resourceEvent,
                new MaterialsResourceDownloadCallback(this, downCallBack));
        } else {
            SmartLog.e(TAG, "no StoragePermission!");
            if (downCallBack != null) {
                // A directory without write permission gets 2002 after the error is logged.
                downCallBack.onDownloadFailed(2002);
            }
        }
    }

    /**
     * Interface information corresponding to getting fatherId
     *
     * @param callback MaterialsCallBack callBack
     */
    public void getFatherId(MaterialsCallBack callback) {
        // No input is validated; the request goes straight to the data manager.
        MaterialsCloudDataManager.getFatherId(new MaterialsFatherIdCallback(this, callback));
    }

}
