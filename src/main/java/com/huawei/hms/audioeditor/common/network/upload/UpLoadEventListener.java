package com.huawei.hms.audioeditor.common.network.upload;

/**
 * Define a listener for the http request back.
 */
public interface UpLoadEventListener {
    /**
     * On start
     */
    void onStart();

    /**
     * On upload success
     *
     * @param info UploadInfo
     */
    void onUploadSuccess(UploadInfo info);

    /**
     * On upload failed
     *
     * @param exception Exception
     */
    void onUploadFailed(Exception exception);

    /**
     * upload progress updated
     *
     * @param progress total progress
     */
    void onUploading(UploadProgress progress);
}
