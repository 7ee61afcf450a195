package com.huawei.hms.audioeditor.sdk;

/**
 * Outcome of HAEAudioSeparationAsyncFile.createSeparationTask: the new task's id, or the failure.
 *
 * @param <T> result type
 */
public interface AudioSeparationCreateCallBack<T> {
    void onFinish(T result);

    void onFail(String taskId, int errorCode);
}
