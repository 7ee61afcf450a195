/*
 * Runs the download and update checks for one AbsAudioModel. The constructor turns the model's
 * name and API level into an HAEDownloadModel and takes the AILocalModelManager instance.
 * initEngine then downloads, checkUpdate asks for updates, and getModelFilePath and
 * isModelDownload locate the file.
 */
package com.huawei.hms.audioeditor.sdk.engine.model;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.sdk.DownloadCallback;
import com.huawei.hms.audioeditor.sdk.UpdateCallback;
import com.huawei.hms.audioeditor.sdk.download.AILocalModelManager;
import com.huawei.hms.audioeditor.sdk.download.AIModelDownloadStrategy;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;

public class LocalModelManager{
    AILocalModelManager mLocalModelManager;
    HAEDownloadModel mLocalModel;
    private AbsAudioModel audioModel;
    private static final String TAG = "LocalModelManager";
    public LocalModelManager(AbsAudioModel audioModel){
        this.audioModel = audioModel;
        String editModelName = audioModel.getModelName();
        this.mLocalModel = new HAEDownloadModel.Factory(editModelName).setModelLevel(this.audioModel.getModelApiLevel()).
                create();
        this.mLocalModelManager = AILocalModelManager.getInstance();
    }

    private void downloadRemoteModel(DownloadCallback callback){
        // A non-remote model has nothing to download and reports success at once when a callback
        // exists.
        if (!audioModel.isRemoteModel()) {
            if (callback != null) {
                callback.onDownloadSuccess();
            }
            return;
        }
        AIModelDownloadStrategy downloadStrategy = new AIModelDownloadStrategy.Factory().create();
        // onDownloadStart is sent before the download request is issued.
        if(callback != null){
            callback.onDownloadStart();
        }
        // Each listener gets this manager and the callback, which may be null. The success and
        // failure listeners are attached to the task that downloadModel returns.
        ModelDownloadProgressListener progressListener = new ModelDownloadProgressListener(this, callback);
        ModelDownloadSuccessListener successListener = new ModelDownloadSuccessListener(this, callback);
        ModelDownloadFailureListener failureListener = new ModelDownloadFailureListener(this, callback);
        mLocalModelManager.downloadModel(mLocalModel,downloadStrategy, progressListener)
                .addOnSuccessListener(successListener).addOnFailureListener(failureListener);
    }

    public void checkUpdate(UpdateCallback callback) {
        SmartLog.d(TAG, "enter initialize check" + audioModel);
        // Non-remote models finish with false without contacting the manager.
        if (!audioModel.isRemoteModel()) {
            if (callback != null) {
                callback.onFinish(false);
            }
            return;
        }
        AIModelDownloadStrategy updateStrategy = new AIModelDownloadStrategy.Factory().create();
        this.mLocalModelManager.checkModelUpdate(mLocalModel, updateStrategy, callback);
    }

    public String getModelFilePath() {
        if (!audioModel.isRemoteModel()) {
            return "";
        }
        // The model builds the path from the latest downloaded directory and returns an empty
        // string if that lookup fails.
        return audioModel.getModelPath(this.mLocalModelManager, this.mLocalModel);
    }

    public void initEngine(DownloadCallback callback) {
        SmartLog.d(TAG, "enter initialize" + audioModel);
        // 第一步先下载模型文件
        this.downloadRemoteModel(callback);
    }

    public boolean isModelDownload() {
        if (!audioModel.isRemoteModel()) {
            return true;
        }
        String modelPath = getModelFilePath();
        // True only when a path was produced and the file exists, so a failed lookup that gives ""
        // yields false.
        return !TextUtils.isEmpty(modelPath) && new File(modelPath).exists();
    }


}
