package com.huawei.hms.audioeditor.sdk.engine.download.strategy;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hms.audioeditor.sdk.download.AIRemoteModel;
import com.huawei.hms.audioeditor.sdk.download.impl.ModelResponse;
import com.huawei.hms.audioeditor.sdk.download.strategy.ModelConfigManagerStrategy;
import com.huawei.hms.audioeditor.sdk.engine.download.data.ModelUrl;
import com.huawei.hms.audioeditor.sdk.engine.download.data.ModelUrlQueryResponse;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Config manager.
 */
public class ConfigManager extends ModelConfigManagerStrategy {
    /**
     * Find the modelURL whose version number is the highest in modelurlqueryresponse.
     *
     * @param queryResponse query response
     * @return modelUrl
     */
    private ModelUrl findLatestUrl(ModelUrlQueryResponse queryResponse) {
        // A null first entry is returned as-is. On equal versions the earlier entry is kept,
        // because only a strictly newer version replaces it.
        if (queryResponse.getRetData() == null || queryResponse.getRetData().isEmpty()) {
            return null;
        }
        int modelUrlListSize = queryResponse.getRetData().size();
        ModelUrl result = queryResponse.getRetData().get(0);
        if (modelUrlListSize <= 1 || result == null) {
            return result;
        }
        String latestVersion = result.getModelVersion();
        for (int i = 1; i < modelUrlListSize; i++) {
            /* Make sure that the latest version is assigned to latestVersion. */
            ModelUrl temp = queryResponse.getRetData().get(i);
            String modelVersion = temp.getModelVersion();
            // Positive means modelVersion is newer. An empty modelVersion never wins, while an
            // empty latestVersion loses to any non-empty one.
            int compareRet = compareVersion(latestVersion, modelVersion);
            if (compareRet > 0) {
                latestVersion = modelVersion;
                result = temp;
            }
        }
        return result;
    }

    /**
     * Get the added configuration items.
     * getAddConfigItem.
     *
     * @param model model
     * @param originHash originHash
     * @param response response
     * @return Added configuration items
     */
    @Override
    public Map<String, String> getAddConfigItem(AIRemoteModel model, String originHash,
                                                ModelResponse response) {
        // All three keys are prefixed with the model name, so several models can share the single
        // config file named by getConfigFileName.
        Gson gson = new Gson();
        ModelUrlQueryResponse queryResponse = gson.fromJson(response.getResponseBody(), ModelUrlQueryResponse.class);
        if (queryResponse.getRetData() == null || queryResponse.getRetData().isEmpty()) {
            return Collections.emptyMap();
        }

        // Get the one with the highest version number among the parsed URIs.
        ModelUrl url = findLatestUrl(queryResponse);
        if (url == null) {
            return Collections.emptyMap();
        }
        Map<String, String> configItem = new HashMap<>();
        // Same three keys that getDeleteConfigItem removes. Keep both lists in step.
        configItem.put(model.getModelName() + "-model-version", url.getModelVersion());
        configItem.put(model.getModelName() + "-hash", originHash);
        // Value is "<served name>-<version>", e.g. name "m" with version "1.2" gives "m-1.2".
        configItem.put(model.getModelName(), url.getModelName() + "-" + url.getModelVersion());
        return configItem;
    }

    /**
     * Get the deleted configuration items.
     * getDeleteConfigItem.
     *
     * @param model model.
     * @return Deleted configuration item
     */
    @Override
    public List<String> getDeleteConfigItem(AIRemoteModel model) {
        List<String> deleteConfigItems = new ArrayList<>();
        deleteConfigItems.add(model.getModelName());
        deleteConfigItems.add(model.getModelName() + "-model-version");
        deleteConfigItems.add(model.getModelName() + "-hash");
        return deleteConfigItems;
    }

    /**
     * Get origin hash.
     * getOriginHash.
     *
     * @param model model
     * @param response response
     * @return String
     */
    @Override
    public String getOriginHash(AIRemoteModel model, ModelResponse response) {
        Gson gson = new Gson();
        ModelUrlQueryResponse queryResponse = gson.fromJson(response.getResponseBody(), ModelUrlQueryResponse.class);
        if (queryResponse.getRetData() == null || queryResponse.getRetData().isEmpty()) {
            return null;
        }

        // Get the one with the highest version number among the parsed URIs.
        ModelUrl modelUrl = findLatestUrl(queryResponse);
        if (modelUrl == null) {
            return null;
        }
        return modelUrl.getContentSha256();
    }

    /**
     * Judge whether the modelfile needs to be updated.
     * isModelFileNeedUpdate.
     *
     * @param model model
     * @param configItem config item
     * @return boolean
     */
    @Override
    public boolean isModelFileNeedUpdate(AIRemoteModel model, Map<String, String> configItem) {
        // Nothing stored locally means nothing to trust, so a download is forced.
        if (configItem == null || configItem.isEmpty()) {
            SmartLog.i("ConfigManager", "isModelFileNeedUpdate configItem invalid");
            return true;
        }
        // "currentHash" is read without a model-name prefix, unlike the keys written by
        // getAddConfigItem.
        String currentHash = configItem.get("currentHash");
        if (currentHash == null || currentHash.isEmpty()) {
            SmartLog.i("ConfigManager", "isModelFileNeedUpdate currentHash invalid");
            return true;
        }
        String originHash = configItem.get(model.getModelName() + "-hash");

        // If the local does not have an originHash, model update will be triggered.
        if (originHash == null || originHash.isEmpty()) {
            SmartLog.i("ConfigManager", "isModelFileNeedUpdate originHash invalid");
            return true;
        }

        // If originHash is different from currentHash, the model will be updated.
        if (!originHash.equals(currentHash)) {
            return true;
        }
        String oldModelLevel = configItem.get(model.getModelName() + "-model-version");
        // The model level is compared as a string against the stored version string, using
        // String.compareTo, not a numeric comparison.
        String oldLevel = String.valueOf(model.getModelLevel());

        // If the incoming model level is greater than the existing model level, the model will be updated.
        return oldModelLevel.compareTo(oldLevel) < 0;
    }

    /**
     * Judge whether the model version needs to be updated.
     * isModelVersionNeedUpdated.
     *
     * @param model model
     * @param response response
     * @param configItem config item
     * @return isModelVersionNeedUpdate
     */
    @Override
    public boolean isModelVersionNeedUpdated(AIRemoteModel model, ModelResponse response,
                                             Map<String, String> configItem) {
        // A missing local config counts as outdated. A missing or empty server answer does not.
        if (configItem == null || configItem.isEmpty()) {
            SmartLog.i("ConfigManager", "isModelVersionNeedUpdated configItem invalid");
            return true;
        }
        if (response == null) {
            SmartLog.i("ConfigManager", "response is null");
            return false;
        }
        Gson gson = new Gson();
        ModelUrlQueryResponse queryResponse = gson.fromJson(response.getResponseBody(), ModelUrlQueryResponse.class);
        if (queryResponse.getRetData() == null || queryResponse.getRetData().isEmpty()) {
            SmartLog.i("ConfigManager", "isModelVersionNeedUpdated fromJson invalid");
            return false;
        }
        // A missing stored version makes compareVersion return Integer.MAX_VALUE, so any served
        // version counts as an update.
        String oldModelVersion = configItem.get(model.getModelName() + "-model-version");
        ModelUrl url = findLatestUrl(queryResponse);
        if (url == null) {
            return false;
        }
        String newModelVersion = url.getModelVersion();
        return compareVersion(oldModelVersion, newModelVersion) > 0;
    }

    /**
     * CompareVersion.
     *
     * @param oldModelVersion oldModelVersion
     * @param newModelVersion newModelVersion
     * @return Return the difference between the two model versions.
     */
    private int compareVersion(String oldModelVersion, String newModelVersion) {
        // Returns >0 when newModelVersion is newer, <0 when older, 0 when equal. Empty input ranks
        // below any non-empty version.
        if (TextUtils.isEmpty(oldModelVersion) && TextUtils.isEmpty(newModelVersion)) {
            return 0;
        }
        if (TextUtils.isEmpty(oldModelVersion)) {
            return Integer.MAX_VALUE;
        }
        if (TextUtils.isEmpty(newModelVersion)) {
            return Integer.MIN_VALUE;
        }
        String[] oldModelVersionList = oldModelVersion.split("\\.");
        String[] newModelVersionList = newModelVersion.split("\\.");
        int minVersionLength = Math.min(oldModelVersionList.length, newModelVersionList.length);
        int diff = 0;
        for (int i = 0; i < minVersionLength; i++) {
            // A longer segment wins before characters are compared, so "10" beats "9": "1.10" vs
            // "1.9" returns 1.
            diff = newModelVersionList[i].length() - oldModelVersionList[i].length();
            if (diff != 0) {
                return diff;
            }
            diff = newModelVersionList[i].compareTo(oldModelVersionList[i]);
            if (diff != 0) {
                return diff;
            }
        }
        // On a shared prefix, the version with more segments is newer: new "1.2.1" vs old "1.2"
        // returns 1.
        return newModelVersionList.length - oldModelVersionList.length;
    }

    /**
     * Get ConfigFileName.
     *
     * @param model AIRemoteModel
     * @return Config module file name
     */
    @Override
    public String getConfigFileName(AIRemoteModel model) {
        // One config file for all models; per-model keys keep their entries apart.
        return "audioeditorkit";
    }
}
