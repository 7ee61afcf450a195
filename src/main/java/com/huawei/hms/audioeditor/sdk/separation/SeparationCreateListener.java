/*
 * Adapts CloudCallBackListener events to the caller's AudioSeparationCreateCallBack: the finish
 * value is cast to the task id string, an error is reduced to a code, and updates are ignored.
 */
package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.sdk.AudioSeparationCreateCallBack;
import com.huawei.hms.audioeditor.sdk.HAEAudioSeparationAsyncFile;
import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;

/**
 * Hands the id of a created cloud separation task, or the failure's code, to the caller.
 */
public class SeparationCreateListener implements CloudCallBackListener {
    final HAEAudioSeparationAsyncFile file;

    final AudioSeparationCreateCallBack<String> callBack;

    public SeparationCreateListener(HAEAudioSeparationAsyncFile file, AudioSeparationCreateCallBack<String> callBack) {
        this.file = file;
        this.callBack = callBack;
    }

    @Override
    public void onFinish(Object taskId) {
        if (callBack != null) {
            callBack.onFinish((String) taskId);
        }
    }

    @Override
    public void onError(Exception exception) {
        if (callBack != null) {
            // The code is the SeparationException's own, or else -1, so any other kind of failure
            // loses its detail here.
            callBack.onFail("", SeparationErrorReporter.errorCode(exception));
        }
    }

    @Override
    public void onUpdate(Object object) {
    }
}
