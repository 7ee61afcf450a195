/*
 * Second step of the separation chain, with state shared through the manager's isComplete flag. On
 * finish it hands the upload instructions and the original event to the manager's upLoadTask, but
 * only while that flag is unset. On error it sets the flag, so later steps sharing the manager
 * stop, and it passes the exception on to the listener.
 */
package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudDataManager;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.separationaudio.SeparationAudioResp;
import com.huawei.hms.audioeditor.sdk.materials.network.request.SeparationAudioEvent;

/**
 * With the upload instructions in hand, the manager uploads the file (unless it was cancelled).
 */
public class UploadInfoResultCallBack implements CloudCallBackListener {
    final SeparationCloudDataManager manager;

    final SeparationAudioEvent event;

    final CloudCallBackListener listener;

    public UploadInfoResultCallBack(SeparationCloudDataManager manager, SeparationAudioEvent event,
        CloudCallBackListener listener) {
        this.manager = manager;
        this.event = event;
        this.listener = listener;
    }

    @Override
    public void onFinish(Object object) {
        // Once isComplete has been set elsewhere, the upload is skipped without any callback to
        // the listener.
        if (!manager.isComplete) {
            // The cast expects the SeparationAudioResp that UploadInfoCallBack's onFinish
            // supplies.
            manager.upLoadTask((SeparationAudioResp) object, event);
        }
    }

    @Override
    public void onError(Exception exception) {
        manager.isComplete = true;
        if (listener != null) {
            listener.onError(exception);
        }
    }

    @Override
    public void onUpdate(Object object) {
    }
}
