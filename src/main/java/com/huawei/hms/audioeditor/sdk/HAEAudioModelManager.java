/*
 * Decides whether the voice-change model must be fetched. When the bundled config can be copied to
 * an existing file, update checks report no update and downloads report success at once. Otherwise
 * the work goes to a LocalModelManager built around a VoiceMorphBgmModel.
 */
package com.huawei.hms.audioeditor.sdk;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.sdk.engine.audio.VoiceMorphBgm;
import com.huawei.hms.audioeditor.sdk.engine.model.LocalModelManager;
import com.huawei.hms.audioeditor.sdk.engine.model.VoiceMorphBgmModel;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;

/**
 * HAE Audio model manager
 */
public class HAEAudioModelManager {

    /**
     * True only when copyConfigToFiles returns a non-empty path that exists on disk; each call
     * creates a new VoiceMorphBgm and repeats the copy.
     */
    public static boolean isModelInAssets() {
        VoiceMorphBgm voiceMorph = new VoiceMorphBgm();
        String path = voiceMorph.copyConfigToFiles();
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * check if need to update model
     * @param callback UpdateCallback
     */
    public static void checkVoiceChangeModel(UpdateCallback callback) {
        VoiceMorphBgmModel voiceMorphBgmModel = new VoiceMorphBgmModel();
        LocalModelManager manager = new LocalModelManager(voiceMorphBgmModel);
        // Checked after the manager is built, so a null callback still constructs both objects
        // before returning.
        if (callback == null) {
            SmartLog.e("HAEAudioModelManager", "input callback is null");
            return;
        }
        if (isModelInAssets()) {
            SmartLog.i("HAEAudioModelManager", "voice change model exit in asset，not need to update");
            callback.onFinish(false);
            return;
        }
        manager.checkUpdate(callback);
    }

    /**
     * download model
     * @param callback DownloadCallback
     */
    public static void downloadVoiceChangeModel(DownloadCallback callback) {
        VoiceMorphBgmModel voiceMorphBgmModel = new VoiceMorphBgmModel();
        LocalModelManager manager = new LocalModelManager(voiceMorphBgmModel);
        if (isModelInAssets()) {
            SmartLog.i("HAEAudioModelManager", "voice change model exit in asset");
            // Reports success without onDownloadStart or any progress callback.
            callback.onDownloadSuccess();
            return;
        }
        manager.initEngine(callback);
    }
}
