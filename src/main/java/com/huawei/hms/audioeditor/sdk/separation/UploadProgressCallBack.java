/*
 * Third step of the separation chain: it listens to the file upload and logs its start and
 * progress. When the upload succeeds, it builds a CreateInstrumentSeparationTaskEvent from the
 * file id in the upload reply and the names of the manager's requested instruments. It then asks
 * the manager to create that task, passing the manager's own listener. Success and failure both
 * check the shared isComplete flag first, so nothing more happens once the chain has ended.
 */
package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.common.network.upload.UpLoadEventListener;
import com.huawei.hms.audioeditor.common.network.upload.UploadInfo;
import com.huawei.hms.audioeditor.common.network.upload.UploadProgress;
import com.huawei.hms.audioeditor.sdk.bean.SeparationBean;
import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudDataManager;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.separationaudio.SeparationAudioResp;
import com.huawei.hms.audioeditor.sdk.materials.network.request.CreateInstrumentSeparationTaskEvent;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Once the file is uploaded, the separation task of the requested instruments is created for it.
 */
public class UploadProgressCallBack implements UpLoadEventListener {
    final SeparationCloudDataManager manager;

    final SeparationAudioResp resp;

    public UploadProgressCallBack(SeparationCloudDataManager manager, SeparationAudioResp resp) {
        this.manager = manager;
        this.resp = resp;
    }

    @Override
    public void onStart() {
        SmartLog.i(SeparationCloudDataManager.TAG, "upload start");
    }

    @Override
    public void onUploadSuccess(UploadInfo info) {
        if (manager.isComplete) {
            return;
        }
        // Only the instrument names are sent, in the order of mInstruments; with no instruments
        // requested, the list is empty.
        List<String> instruments = new ArrayList<>();
        for (SeparationBean bean : manager.mInstruments) {
            instruments.add(bean.getInstrument());
        }
        CreateInstrumentSeparationTaskEvent event = new CreateInstrumentSeparationTaskEvent();
        event.setFileId(resp.getFileId());
        event.setInstruments(instruments);
        manager.createInstrumentDivideTask(event, manager.mListener);
    }

    @Override
    public void onUploadFailed(Exception exception) {
        // The flag is set before reporting, so a later failure callback finds it set and the
        // listener hears of at most one upload failure.
        if (!manager.isComplete) {
            manager.isComplete = true;
            // An upload failure has no response code, so -1 is passed in its place.
            SeparationErrorReporter.reportError("upload failed: " + exception.getMessage(), -1, manager.mListener);
        }
    }

    @Override
    public void onUploading(UploadProgress progress) {
        SmartLog.d(SeparationCloudDataManager.TAG, "uploading " + progress.getProgress());
    }
}
