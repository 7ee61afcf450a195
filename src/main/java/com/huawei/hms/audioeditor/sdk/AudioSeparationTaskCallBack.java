package com.huawei.hms.audioeditor.sdk;

/**
 * Outcome of a call on an existing cloud separation task (query, cancel): the task's id and the
 * result, or the failure.
 *
 * @param <T> result type
 */
public interface AudioSeparationTaskCallBack<T> {
    void onFinish(String taskId, T result);

    void onFail(String taskId, int errorCode);
}
