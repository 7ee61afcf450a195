package com.huawei.hms.audioeditor.sdk;

/**
 * Result of a model update check.
 */
public interface UpdateCallback {
    void onFinish(boolean needUpdate);

    void onError(int errorCode, String errorMsg);
}
