/*
 * Defines the voice morph background model: it downloads under the name voice_morph_bgm_bin at API
 * level 1, but its path points to a differently named file, vmp_config.bin, inside the downloaded
 * directory.
 */
package com.huawei.hms.audioeditor.sdk.engine.model;

import com.huawei.hms.audioeditor.sdk.download.AILocalModelManager;
import com.huawei.hms.audioeditor.sdk.download.impl.utils.AIException;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.IOException;

public class VoiceMorphBgmModel extends AbsAudioModel {
    public static final String VOICE_MORHP_MODEL_NAME = "voice_morph_bgm_bin";
    public static final String VOICE_MORHP_BIN_NAME = "vmp_config";
    public static final int API_LEVEL = 1;

    public VoiceMorphBgmModel() {
        super("VoiceMorphBgm");
    }

    @Override
    public String getModelPath(AILocalModelManager localModelMgr, HAEDownloadModel downloadModel) {
        String path = "";
        try {
            File dir = localModelMgr.getSyncRecentModelFile(downloadModel);
            // Uses VOICE_MORHP_BIN_NAME rather than getModelName, so a directory /m/v gives
            // /m/v/vmp_config.bin. Lookup or path errors are logged and yield an empty string.
            path = dir.getCanonicalPath() + File.separator + VOICE_MORHP_BIN_NAME + ".bin";
        } catch (AIException | IOException e) {
            SmartLog.e(TAG, "getModelPath error: " + e.getMessage());
        }
        return path;
    }

    @Override
    public boolean isRemoteModel() {
        return true;
    }

    @Override
    public int getModelApiLevel() {
        return API_LEVEL;
    }

    @Override
    public String getModelName() {
        return VOICE_MORHP_MODEL_NAME;
    }
}
