/*
 * Answers where a downloaded model lives on disk. Files are always unpacked, the folder is
 * audioeditorkit/{model name}, and the file path is audioeditorkit-{model name}-{accuracy
 * level}-{version}. The version comes from the stored "{model name}-model-version" config entry,
 * or from the zip name built by DownloadManager.getModelFileName. The accuracy level is always
 * looked up again from the model name through PhoneTypeDetector.
 */
package com.huawei.hms.audioeditor.sdk.engine.download.strategy;

import com.huawei.hms.audioeditor.sdk.text.StringBuilders;
import com.huawei.hms.audioeditor.sdk.download.AIRemoteModel;
import com.huawei.hms.audioeditor.sdk.download.strategy.ModelFileManagerStrategy;
import com.huawei.hms.audioeditor.sdk.engine.download.utils.PhoneTypeDetector;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.util.Map;

/**
 * File Manager.
 */
public class FileManager extends ModelFileManagerStrategy {
    /**
     * isNeedUnCompress.
     *
     * @return boolean
     */
    @Override
    public boolean isNeedUnCompress() {
        // Returns true for every model, marking the downloaded zip as needing unpacking.
        return true;
    }

    /**
     * GetModelFilePath.
     *
     * @param model model
     * @param configItem configItem
     * @return path of model file
     */
    @Override
    public String getModelFilePath(AIRemoteModel model, Map<String, String> configItem) {
        // Example: model denoise, accuracy level L and stored version 1.0.2 give
        // audioeditorkit-denoise-L-1.0.2.
        return StringBuilders.newBuilder("audioeditorkit-").append(model.getModelName()).append("-")
                .append(PhoneTypeDetector.getPhoneType(model.getModelName())).append("-")
                .append(configItem.get(model.getModelName() + "-model-version")).toString();
    }

    /**
     * GetModelFolderPath.
     *
     * @param model model
     * @return the folder path of model
     */
    @Override
    public String getModelFolderPath(AIRemoteModel model) {
        String modelName = model.getModelName();
        // String.split drops trailing empty strings, so only a name made of hyphens alone gives
        // zero parts and falls back to the bare folder.
        if (modelName.split("-").length > 0) {
            return StringBuilders.newBuilder("audioeditorkit").append(File.separator).append(modelName).toString();
        }
        return "audioeditorkit";
    }

    /**
     * GetModelFilePath.
     *
     * @param model model
     * @param modelFileName modelFileName
     * @return path of model file
     */
    @Override
    public String getModelFilePath(AIRemoteModel model, String modelFileName) {
        SmartLog.i("FileManager", "getModelFilePath: " + modelFileName);
        // Example: audioeditorkit-denoise-L-1.0.2.zip splits into four parts; the fourth,
        // 1.0.2.zip, is cut at its last ".zip" to give 1.0.2. The name and accuracy level in the
        // result come from the model, not from the file name.
        String[] strs = modelFileName.split("-");
        if (strs.length >= 4) {
            String version = strs[3];
            return StringBuilders.newBuilder("audioeditorkit-").append(model.getModelName())
                    .append("-").append(PhoneTypeDetector.getPhoneType(model.getModelName())).append("-")
                    .append(version.substring(0, version.lastIndexOf(".zip"))).toString();
        }
        // A file name with fewer than four hyphen parts falls back to the bare prefix.
        return "audioeditorkit";
    }
}
