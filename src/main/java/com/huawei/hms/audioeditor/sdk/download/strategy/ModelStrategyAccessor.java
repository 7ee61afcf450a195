package com.huawei.hms.audioeditor.sdk.download.strategy;

import com.huawei.hms.audioeditor.sdk.download.AIRemoteModel;

/**
 * Model policy accessor class
 *
 */
public class ModelStrategyAccessor {
    /**
     * Obtain the policy for downloading models.
     * 
     * @param localModel Local model file
     * @return Return the downloaded model policy
     */
    public ModelDownloadStrategy getDownloadStrategy(AIRemoteModel localModel) {
        // Each getter here only delegates: the model owns its strategies. A null localModel throws
        // NullPointerException.
        return localModel.getDownloadStrategy();
    }

    /**
     * Obtain the model configuration file policy.
     * 
     * @param localModel Local model file
     * @return Model configuration file policy
     */
    public ModelConfigManagerStrategy getConfigStrategy(AIRemoteModel localModel) {
        return localModel.getConfigStrategy();
    }

    /**
     * Obtain the model file policy.
     * 
     * @param localModel Local model file
     * @return Returns the model file policy.
     */
    public ModelFileManagerStrategy getFileStrategy(AIRemoteModel localModel) {
        return localModel.getFileStrategy();
    }
}
