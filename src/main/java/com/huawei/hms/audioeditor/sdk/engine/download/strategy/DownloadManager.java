/*
 * Supplies the download steps for one remote model. It builds the JSON query body, names the
 * request path, and reads the JSON reply to get the download URL, the local zip file name and a
 * getHaField string, or throws on failure. Each reply handler parses the body again with Gson into
 * ModelUrlQueryResponse and uses only the first entry of retData. The model given to the
 * constructor is used only by getHaField; getRequestBody uses the model passed to it.
 */
package com.huawei.hms.audioeditor.sdk.engine.download.strategy;

import com.google.gson.Gson;
import com.huawei.hms.audioeditor.sdk.text.StringBuilders;
import com.huawei.hms.audioeditor.sdk.download.AIRemoteModel;
import com.huawei.hms.audioeditor.sdk.download.impl.ModelResponse;
import com.huawei.hms.audioeditor.sdk.download.impl.utils.AIException;
import com.huawei.hms.audioeditor.sdk.download.strategy.ModelDownloadStrategy;
import com.huawei.hms.audioeditor.sdk.engine.download.data.ModelQueryRequest;
import com.huawei.hms.audioeditor.sdk.engine.download.data.ModelUrl;
import com.huawei.hms.audioeditor.sdk.engine.download.data.ModelUrlQueryResponse;
import com.huawei.hms.audioeditor.sdk.engine.download.utils.PhoneTypeDetector;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * Download manager.
 */
public class DownloadManager extends ModelDownloadStrategy {
    private final AIRemoteModel model;

    public DownloadManager(AIRemoteModel model) {
        this.model = model;
    }

    /**
     * Gets the download url.
     * getDownloadUrl.
     *
     * @param response model file request response
     * @return The download url
     */
    @Override
    public String getDownloadUrl(ModelResponse response) {
        if (response == null) {
            return null;
        }
        Gson gson = new Gson();
        ModelUrlQueryResponse queryResponse = gson.fromJson(response.getResponseBody(), ModelUrlQueryResponse.class);
        // With no entries there is nothing to download, so null is returned before any index
        // access.
        if (queryResponse.getRetData() == null || queryResponse.getRetData().isEmpty()) {
            return null;
        }

        // Only the first URI in the response body is used.
        if (queryResponse.getRetData().get(0).getDownloadUrl().isEmpty()) {
            // An empty URL is reported as null, the same value callers get for a missing response
            // or empty list.
            return null;
        }
        return queryResponse.getRetData().get(0).getDownloadUrl();
    }

    /**
     * GetHaField.
     *
     * @param response response
     * @return HA server field
     */
    @Override
    public String getHaField(ModelResponse response) {
        // A null response gives null, but an empty entry list below gives an empty string.
        if (response == null) {
            return null;
        }
        Gson gson = new Gson();
        ModelUrlQueryResponse queryResponse = gson.fromJson(response.getResponseBody(), ModelUrlQueryResponse.class);
        if (queryResponse.getRetData() == null || queryResponse.getRetData().size() == 0) {
            // Logs the whole response body to show why no entry came back.
            SmartLog.e("DownloadManager", StringBuilders.newBuilder("download model failed:")
                    .append(response.getResponseBody()).toString());
            return "";
        }
        ModelUrl modelUrl = queryResponse.getRetData().get(0);

        // Example: a first entry named "denoise" and a constructor model level of 2 give
        // "Audio-EDITOR-ModuleDownload-denoise-2"; the name comes from the reply, the level from
        // the stored model.
        return StringBuilders.newBuilder("Audio-EDITOR-ModuleDownload-").append(modelUrl.getModelName())
                .append("-").append(model.getModelLevel()).toString();
    }

    /**
     * GetModelFileName.
     *
     * @param response response
     * @return model file name
     */
    @Override
    public String getModelFileName(ModelResponse response) {
        // FileManager.getModelFilePath(model, String) parses the name built here: for name
        // denoise, accuracy level L and version 1.0.2, the name is
        // audioeditorkit-denoise-L-1.0.2.zip, and it recovers the fourth hyphen part, 1.0.2.
        if (response == null) {
            return null;
        }
        Gson gson = new Gson();
        ModelUrlQueryResponse queryResponse = gson.fromJson(response.getResponseBody(), ModelUrlQueryResponse.class);
        if (queryResponse.getRetData() == null || queryResponse.getRetData().isEmpty()) {
            return null;
        }

        // Only the first URI in the response body is used.
        ModelUrl url = queryResponse.getRetData().get(0);

        // Model file name format:
        // audioeditorkit-{model name}-{accuracy level}-{model version}.zip
        return StringBuilders.newBuilder("audioeditorkit-").append(url.getModelName()).append("-")
                .append(url.getModelAccuracyLevel()).append("-").append(url.getModelVersion()).append(".zip")
                .toString();
    }

    /**
     * GetRequestBody.
     *
     * @param model model
     * @return request body
     */
    @Override
    public String getRequestBody(AIRemoteModel model) {
        int level = model.getModelLevel();
        // Same call FileManager makes when it builds local paths for this model name.
        String accuracyLevel = PhoneTypeDetector.getPhoneType(model.getModelName());
        // Status is always 1, and Gson also writes the fixed modelSource field into the JSON body.
        ModelQueryRequest request = new ModelQueryRequest(model.getModelName(), accuracyLevel,
                level, 1);
        Gson gson = new Gson();
        String requestJson = gson.toJson(request);
        SmartLog.i("DownloadManager", "requestJson==" + requestJson);
        return requestJson;
    }

    /**
     * HandleRequestFail.
     *
     * @param response response
     * @throws AIException Exception information
     */
    @Override
    public void handleRequestFail(ModelResponse response) throws AIException {
        // Only a null response returns quietly; every other path ends by throwing.
        if (response == null) {
            return;
        }
        Gson gson = new Gson();
        ModelUrlQueryResponse obj = gson.fromJson(response.getResponseBody(), ModelUrlQueryResponse.class);
        // Gson returns null for an empty body, so retCode stays null, and any code other than
        // "401" gets the generic error code 2 instead of 19.
        String retCode = obj == null ? null : obj.getRetCode();
        if ("401".equals(retCode)) {
            throw new AIException("Token is invalid or expired", 19);
        }
        throw new AIException("Download model failed", 2);
    }

    @Override
    public String getRequestUrl() {
        // Relative path only, with no host part.
        return "/v1/audioeditor/download/model/list";
    }
}
