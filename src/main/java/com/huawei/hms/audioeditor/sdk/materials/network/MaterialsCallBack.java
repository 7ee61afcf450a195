package com.huawei.hms.audioeditor.sdk.materials.network;

/**
 * Caller's callback of HAEMaterialsManageFile: the result, a refreshed result, or an error code.
 *
 * @param <T> result type
 */
public interface MaterialsCallBack<T> {
    void onFinish(T result);

    void onUpdate(T result);

    void onError(int errorCode);
}
