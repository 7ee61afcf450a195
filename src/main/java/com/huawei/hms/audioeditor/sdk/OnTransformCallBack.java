package com.huawei.hms.audioeditor.sdk;

/**
 * Progress and result of an audio transform (format conversion or extraction).
 */
public interface OnTransformCallBack {
    void onProgress(int progress);

    void onFail(int errorCode, String errorMsg);

    void onSuccess(String outPutPath);

    void onCancel();
}
