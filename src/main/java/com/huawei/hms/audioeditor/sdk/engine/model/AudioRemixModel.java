/*
 * Defines the remix model: it downloads under the name remix_3d_onnx at API level 1, and its file
 * sits in the downloaded model directory with a .ms extension.
 */
package com.huawei.hms.audioeditor.sdk.engine.model;

import com.huawei.hms.audioeditor.sdk.download.AILocalModelManager;
import com.huawei.hms.audioeditor.sdk.download.impl.utils.AIException;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.IOException;

public class AudioRemixModel extends AbsAudioModel {
    private static final String AUDIO_REMIX_MODEL_NAME = "remix_3d_onnx";
    private static final int API_LEVEL = 1;

    public AudioRemixModel() {
        super("AudioRemix");
    }

    @Override
    String getModelPath(AILocalModelManager localModelMgr, HAEDownloadModel downloadModel) {
        String path = "";
        try {
            File dir = localModelMgr.getSyncRecentModelFile(downloadModel);
            path = dir.getCanonicalPath() + File.separator + getModelName() + ".ms";
        } catch (AIException | IOException e) {
            SmartLog.e(TAG, "getModelPath error: " + e.getMessage());
        }
        return path;
    }

    @Override
    int getModelApiLevel() {
        return API_LEVEL;
    }

    @Override
    String getModelName() {
        return AUDIO_REMIX_MODEL_NAME;
    }

    @Override
    public boolean isRemoteModel() {
        return true;
    }
}
