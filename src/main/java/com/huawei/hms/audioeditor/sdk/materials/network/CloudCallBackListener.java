package com.huawei.hms.audioeditor.sdk.materials.network;

/**
 * Outcome of a cloud request: the result, a refreshed result after a cached one, or the failure.
 */
public interface CloudCallBackListener {
    void onFinish(Object object);

    void onError(Exception exception);

    void onUpdate(Object object);
}
