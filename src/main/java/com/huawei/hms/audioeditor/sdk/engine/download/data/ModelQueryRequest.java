/*
 * Holds the fields of a model list query; DownloadManager builds one, and Gson writes its fields
 * as the JSON request body, so the field names become the JSON keys.
 */
package com.huawei.hms.audioeditor.sdk.engine.download.data;

/**
 * Model query request.
 */
public class ModelQueryRequest {
    /**
     * Not set by the constructor, so every serialized request carries this same source value.
     */
    private String modelSource = "audioeditorkit";

    private String modelName;

    private String modelAccuracyLevel;

    private int modelLevel;

    private int status;

    public ModelQueryRequest(String modelName, String modelAccuracyLevel, int modelLevel,
                             int status) {
        this.modelName = modelName;
        this.modelAccuracyLevel = modelAccuracyLevel;
        this.modelLevel = modelLevel;
        this.status = status;
    }

    @Override
    public String toString() {
        return "ModelQueryRequest{"
            + "modelName='" + modelName + '\''
            + ", modelSource='" + modelSource + '\''
            + ", modelAccuracyLevel='" + modelAccuracyLevel + '\''
            + ", modelLevel=" + modelLevel
            + ", status=" + status
            + '}';
    }
}
