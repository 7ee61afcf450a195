/*
 * Defines a separation model chosen by an instrument key. The key picks one of eleven model names,
 * the API level is 3, and the model file is that name plus .ms inside the latest downloaded
 * directory.
 */
package com.huawei.hms.audioeditor.sdk.engine.model;

import com.huawei.hms.audioeditor.sdk.download.AILocalModelManager;
import com.huawei.hms.audioeditor.sdk.download.impl.utils.AIException;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.IOException;

public class AudioSeparationModel extends AbsAudioModel {
    public static final String AUDIO_SEPARATION_MODEL_NAME_VOCALS = "separation_vocals_onnx";
    public static final String AUDIO_SEPARATION_MODEL_NAME_BRASSSTRING = "separation_brasstring_onnx";
    public static final String AUDIO_SEPARATION_MODEL_NAME_STRING = "separation_string_onnx";
    public static final String AUDIO_SEPARATION_MODEL_NAME_ACCOMP = "separation_accomp_onnx";
    public static final String AUDIO_SEPARATION_MODEL_NAME_PIANO = "separation_piano_onnx";
    public static final String AUDIO_SEPARATION_MODEL_NAME_EGUITAR = "separation_eguitar_onnx";
    public static final String AUDIO_SEPARATION_MODEL_NAME_AGUITAR = "separation_aguitar_onnx";
    public static final String AUDIO_SEPARATION_MODEL_NAME_BASS = "separation_bass_onnx";
    public static final String AUDIO_SEPARATION_MODEL_NAME_DRUMS = "separation_drums_onnx";
    public static final String AUDIO_SEPARATION_MODEL_NAME_LEAD_VOCALS = "separation_leadvocals_onnx";
    public static final String AUDIO_SEPARATION_MODEL_NAME_LEADBACKACC = "separation_leadbackacc_onnx";
    /**
     * LocalModelManager passes this value to the download model as its level.
     */
    public static final int API_LEVEL = 3;

    /**
     * Public and mutable. getModelName reads it on every call, while a LocalModelManager keeps the
     * name it read when it was built.
     */
    public String mInstrument;

    public AudioSeparationModel(String mInstrument) {
        super("AudioSeparation");
        this.mInstrument = mInstrument;
    }

    @Override
    public String getModelName() {
        // Matches the key exactly and case-sensitively, so "drums" gives separation_drums_onnx but
        // "Drums" falls to the empty default. A null key makes the switch throw
        // NullPointerException.
        switch (mInstrument) {
            case "vocals":
                return AUDIO_SEPARATION_MODEL_NAME_VOCALS;
            case "brassstring":
                return AUDIO_SEPARATION_MODEL_NAME_BRASSSTRING;
            case "string":
                return AUDIO_SEPARATION_MODEL_NAME_STRING;
            case "accomp":
                return AUDIO_SEPARATION_MODEL_NAME_ACCOMP;
            case "piano":
                return AUDIO_SEPARATION_MODEL_NAME_PIANO;
            case "eguitar":
                return AUDIO_SEPARATION_MODEL_NAME_EGUITAR;
            case "aguitar":
                return AUDIO_SEPARATION_MODEL_NAME_AGUITAR;
            case "bass":
                return AUDIO_SEPARATION_MODEL_NAME_BASS;
            case "drums":
                return AUDIO_SEPARATION_MODEL_NAME_DRUMS;
            case "leadvocals":
                return AUDIO_SEPARATION_MODEL_NAME_LEAD_VOCALS;
            case "leadbackacc":
                return AUDIO_SEPARATION_MODEL_NAME_LEADBACKACC;
            // With an empty name, the path becomes the directory followed by a separator and .ms
            // alone.
            default:
                return "";
        }
    }

    @Override
    public String getModelPath(AILocalModelManager localModelMgr, HAEDownloadModel downloadModel) {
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
    public int getModelApiLevel() {
        return API_LEVEL;
    }

}
