/*
 * Defines the space render model, named imedia_vr_hrtf at API level 1. Its file is that name with
 * a .bin extension in the latest downloaded directory.
 */
package com.huawei.hms.audioeditor.sdk.engine.model;

import com.huawei.hms.audioeditor.sdk.download.AILocalModelManager;
import com.huawei.hms.audioeditor.sdk.download.impl.utils.AIException;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.IOException;

public class SpaceRenderModel extends AbsAudioModel {
    private static final String SPACE_RENDER_MODEL_NAME = "imedia_vr_hrtf";
    private static final int API_LEVEL = 1;

    /**
     * Starts true and is the only value isRemoteModel returns; it is private and has no setter.
     */
    private boolean mIsRemoteModel = true;

    public SpaceRenderModel() {
        super("SpaceRender");
    }
    @Override
    String getModelPath(AILocalModelManager localModelMgr, HAEDownloadModel downloadModel) {
        String path = "";
        try {
            File dir = localModelMgr.getSyncRecentModelFile(downloadModel);
            path = dir.getCanonicalPath() + File.separator + getModelName() + ".bin";
        } catch (AIException | IOException e) {
            SmartLog.e(TAG, "getModelPath error: " + e.getMessage());
        }
        return path;
    }

    @Override
    public boolean isRemoteModel() {
        return mIsRemoteModel;
    }

    @Override
    int getModelApiLevel() {
        return API_LEVEL;
    }

    @Override
    String getModelName() {
        return SPACE_RENDER_MODEL_NAME;
    }
}
