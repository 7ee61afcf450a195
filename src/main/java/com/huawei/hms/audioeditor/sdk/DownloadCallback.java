/*
 * Receives a download's start, progress, success, or error (id and message) notifications.
 */
package com.huawei.hms.audioeditor.sdk;

public interface DownloadCallback {

    void onDownloadProgress(int progress);

    void  onDownloadStart();

    void onDownloadSuccess();

    void onError(String errorId,String errorMsg);
}
