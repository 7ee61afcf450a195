package com.huawei.hms.audioeditor.sdk.download.strategy;

import com.huawei.hms.audioeditor.sdk.download.AIRemoteModel;
import com.huawei.hms.audioeditor.sdk.download.impl.ModelResponse;
import com.huawei.hms.audioeditor.sdk.download.impl.utils.AIException;

/**
 * Model Download Strategy Interface Class
 *
 */
public abstract class ModelDownloadStrategy {

    /**
     * Obtain the request URL address of the remote model file.
     * 
     * @return url String
     */
    public abstract String getRequestUrl();

    /**
     * Obtain the request parameters of the model file.
     * 
     * @param remoteModel Remote model
     * @return Request parameters
     */
    public abstract String getRequestBody(AIRemoteModel remoteModel);

    /**
     * Download file save name
     * 
     * @param response Model response
     * @return File Name String
     */
    public abstract String getModelFileName(ModelResponse response);

    /**
     * Obtain the download URL of the model file.
     * 
     * @param response Model response
     * @return Download URL String
     */
    public abstract String getDownloadUrl(ModelResponse response);

    /**
     * Obtain the HA field of the model file.
     * 
     * @param response Model response
     * @return HA field String
     */
    public abstract String getHaField(ModelResponse response);

    /**
     * Process the model request failure.
     * 
     * @param response Model response
     * @throws AIException AI exception
     */
    public abstract void handleRequestFail(ModelResponse response) throws AIException;

}
