/*
 * Adapts CloudCallBackListener events to the caller's AudioSeparationTaskCallBack for one task;
 * both outcomes carry the task id fixed at construction, so the caller can tell apart the replies
 * to several queries.
 */
package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.sdk.AudioSeparationTaskCallBack;
import com.huawei.hms.audioeditor.sdk.HAEAudioSeparationAsyncFile;
import com.huawei.hms.audioeditor.sdk.bean.SeparationQueryTaskResp;
import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;

/**
 * Hands a cloud separation task's status and results, or the failure's code, to the caller.
 */
public class SeparationQueryListener implements CloudCallBackListener {
    final HAEAudioSeparationAsyncFile file;

    final AudioSeparationTaskCallBack<SeparationQueryTaskResp> callBack;

    final String taskId;

    public SeparationQueryListener(HAEAudioSeparationAsyncFile file,
        AudioSeparationTaskCallBack<SeparationQueryTaskResp> callBack, String taskId) {
        this.file = file;
        this.callBack = callBack;
        this.taskId = taskId;
    }

    @Override
    public void onFinish(Object object) {
        if (callBack != null) {
            // The finish value must be a SeparationQueryTaskResp, or this cast throws.
            callBack.onFinish(taskId, (SeparationQueryTaskResp) object);
        }
    }

    @Override
    public void onError(Exception exception) {
        if (callBack != null) {
            // Only a SeparationException brings its own code; any other failure reports -1.
            callBack.onFail(taskId, SeparationErrorReporter.errorCode(exception));
        }
    }

    @Override
    public void onUpdate(Object object) {
    }
}
