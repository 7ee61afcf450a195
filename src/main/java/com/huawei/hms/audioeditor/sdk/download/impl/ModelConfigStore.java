/*
 * Reads and writes the stored configuration of downloaded models in SharedPreferences. The model's
 * config strategy, reached through the accessor, chooses the file name, which entries to add or
 * remove, and the rules for update and version checks. Every public method first resolves the
 * preferences file and returns an empty, null or false result when the context is gone.
 */
package com.huawei.hms.audioeditor.sdk.download.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.audioeditor.sdk.download.AIRemoteModel;
import com.huawei.hms.audioeditor.sdk.download.strategy.ModelConfigManagerStrategy;
import com.huawei.hms.audioeditor.sdk.download.strategy.ModelStrategyAccessor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The stored configuration of downloaded models (version, hash, folder), one SharedPreferences
 * file per config name; the model's config strategy decides the entries and the update rules.
 */
public class ModelConfigStore {
    /**
     * Held weakly so the store does not keep the context alive; once it is collected, every lookup
     * sees no preferences.
     */
    private final WeakReference<Context> contextRef;
    private final ModelStrategyAccessor strategyResolver;

    public ModelConfigStore(WeakReference<Context> context, ModelStrategyAccessor strategyResolver) {
        this.contextRef = context;
        this.strategyResolver = strategyResolver;
    }

    /**
     * Returns null only when the context has been collected; otherwise it opens the private file
     * whose name the config strategy gives for this model.
     */
    private SharedPreferences preferences(AIRemoteModel model) {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        String name = strategyResolver.getConfigStrategy(model).getConfigFileName(model);
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * @return the model's entries (its name and the names that start with "name-"), empty when none
     */
    public Map<String, String> getConfig(AIRemoteModel model) {
        Map<String, String> config = new HashMap<>();
        SharedPreferences sp = preferences(model);
        if (sp == null) {
            return config;
        }
        String name = model.getModelName();
        // Keeps the exact name and "name-" prefixed keys: for model "denoise", both "denoise" and
        // "denoise-version" match but "denoiser" does not. String.valueOf turns stored non-string
        // values into text.
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (entry.getKey().equals(name) || entry.getKey().startsWith(name + "-")) {
                config.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return config;
    }

    /**
     * Copies every entry of the model's config file, unfiltered; unlike getConfig it returns null,
     * not an empty map, when the context is gone.
     */
    public Map<String, String> getModelTypeConfig(AIRemoteModel model) {
        SharedPreferences sp = preferences(model);
        if (sp == null) {
            return null;
        }
        Map<String, String> config = new HashMap<>();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            config.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return config;
    }

    /**
     * @param hash the hash of the saved model files
     */
    public boolean saveConfig(AIRemoteModel model, String hash, ModelResponse response) {
        SharedPreferences sp = preferences(model);
        if (sp == null) {
            return false;
        }
        // The strategy builds the entries from the hash and the service response; if it yields
        // none, the method returns false and nothing is written.
        Map<String, String> items = strategyResolver.getConfigStrategy(model).getAddConfigItem(model, hash, response);
        if (items.isEmpty()) {
            return false;
        }
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, String> item : items.entrySet()) {
            editor.putString(item.getKey(), item.getValue());
        }
        // commit writes synchronously and its result is what the caller receives, so a false means
        // the entries may not be on disk.
        return editor.commit();
    }

    public boolean deleteConfig(AIRemoteModel model) {
        SharedPreferences sp = preferences(model);
        if (sp == null) {
            return false;
        }
        SharedPreferences.Editor editor = sp.edit();
        // Only the keys the strategy lists are removed; other entries in the same file stay.
        for (String key : strategyResolver.getConfigStrategy(model).getDeleteConfigItem(model)) {
            editor.remove(key);
        }
        return editor.commit();
    }

    /**
     * Decides from the stored entries alone, without the service response, whether the local model
     * files need replacing.
     */
    public boolean isUpdateRequired(AIRemoteModel model, Map<String, String> config) {
        return strategyResolver.getConfigStrategy(model).isModelFileNeedUpdate(model, config);
    }

    public boolean isConfigOutdated(AIRemoteModel model, ModelResponse response, Map<String, String> config) {
        return strategyResolver.getConfigStrategy(model).isModelVersionNeedUpdated(model, response, config);
    }

    public String getExpectedHash(AIRemoteModel model, ModelResponse response) {
        ModelConfigManagerStrategy strategy = strategyResolver.getConfigStrategy(model);
        return strategy.getOriginHash(model, response);
    }
}
