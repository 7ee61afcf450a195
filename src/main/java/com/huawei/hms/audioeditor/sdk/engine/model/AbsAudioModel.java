/*
 * Base for audio models that are fetched through the download manager: each subclass supplies a
 * name, an API level and a path to its model file, and is remote by default.
 */
package com.huawei.hms.audioeditor.sdk.engine.model;

import com.huawei.hms.audioeditor.sdk.download.AILocalModelManager;

/**
 * 音频模型
 */
public abstract class AbsAudioModel  {
    protected static final String TAG = "AudioModel";

    private String modelType;

    public AbsAudioModel(String modelType) {
        this.modelType = modelType;
    }

    public String getModelType() {
        return modelType;
    }

    abstract int getModelApiLevel();

    abstract String getModelName();

    abstract String getModelPath(AILocalModelManager localModelMgr, HAEDownloadModel downloadModel);

    public boolean isRemoteModel() {
        return true;
    }

}
