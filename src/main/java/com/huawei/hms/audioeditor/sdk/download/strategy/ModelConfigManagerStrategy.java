package com.huawei.hms.audioeditor.sdk.download.strategy;

import com.huawei.hms.audioeditor.sdk.download.AIRemoteModel;
import com.huawei.hms.audioeditor.sdk.download.impl.ModelResponse;

import java.util.List;
import java.util.Map;

/**
 * Model configuration strategy interface class
 *
 */
public abstract class ModelConfigManagerStrategy {
    /**
     * Configuration entries are plain string-to-string maps. This constant gives every
     * implementation the same key name. Keep its value stable: entries already stored under the
     * old name are not found after a change.
     */
    public static final String CURRENT_HASH = "currentHash";

    /**
     * Obtain the Hash value of the model file.
     * 
     * @param localModel Local model file
     * @param response Remote Model Configuration File
     * @return Hash value of the model file String
     */
    public abstract String getOriginHash(AIRemoteModel localModel, ModelResponse response);

    /**
     * Adding Model Configuration Entries
     * 
     * @param localModel Local model file
     * @param originHash Hash value of the model file
     * @param response Remote Model Configuration File
     * @return Model Configuration Item Map
     */
    public abstract Map<String, String> getAddConfigItem(AIRemoteModel localModel, String originHash, ModelResponse response);

    /**
     * Delete Model Configuration Entries
     * 
     * @param localModel Local model file
     * @return List of Deleted Model Configuration Items
     */
    public abstract List<String> getDeleteConfigItem(AIRemoteModel localModel);

    /**
     * Obtains the configuration file name of the model.
     * 
     * @param localModel Local model file
     * @return Configuration File Name String
     */
    public abstract String getConfigFileName(AIRemoteModel localModel);

    /**
     * Determine whether the model file needs to be updated.
     * 
     * @param localModel Local model file
     * @param configJson Local model configuration items
     * @return Updates required return true otherwise false
     */
    public abstract boolean isModelFileNeedUpdate(AIRemoteModel localModel, Map<String, String> configJson);

    /**
     * Whether to update the model
     * 
     * @param localModel Local model file
     * @param response Remote Model Configuration File
     * @param configMap Local model configuration items
     * @return Updates required return true otherwise false
     */
    public abstract boolean isModelVersionNeedUpdated(AIRemoteModel localModel, ModelResponse response,
        Map<String, String> configMap);

}
