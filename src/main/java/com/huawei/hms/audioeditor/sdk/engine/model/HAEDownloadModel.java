/*
 * Download descriptor that the local model manager uses for one named model. It builds its
 * download, config and file strategies when constructed and is created through Factory so the
 * level can be set. Its identity for equals and hashCode is the edit model name alone.
 */
package com.huawei.hms.audioeditor.sdk.engine.model;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.sdk.download.AIRemoteModel;
import com.huawei.hms.audioeditor.sdk.download.strategy.ModelConfigManagerStrategy;
import com.huawei.hms.audioeditor.sdk.download.strategy.ModelDownloadStrategy;
import com.huawei.hms.audioeditor.sdk.download.strategy.ModelFileManagerStrategy;
import com.huawei.hms.audioeditor.sdk.engine.download.strategy.ConfigManager;
import com.huawei.hms.audioeditor.sdk.engine.download.strategy.DownloadManager;
import com.huawei.hms.audioeditor.sdk.engine.download.strategy.FileManager;

import java.util.Locale;
import java.util.Objects;

public class HAEDownloadModel extends AIRemoteModel {
    private ModelDownloadStrategy downloadStrategy;

    private ModelConfigManagerStrategy configStrategy;

    private ModelFileManagerStrategy fileStrategy;

    private String editModelName;

    private int modelLevel;

    /**
     * The marker argument is not stored, and Factory always passes null.
     */
    HAEDownloadModel(String editModelName, ModelMarker aModelPositionMarker) {
        this.downloadStrategy = new DownloadManager(this);
        this.configStrategy = new ConfigManager();
        this.fileStrategy = new FileManager();
        this.editModelName = editModelName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof HAEDownloadModel)) {
            return false;
        }
        HAEDownloadModel another = (HAEDownloadModel) obj;
        // When this name is null, the model equals only itself through the reference check.
        // Otherwise it equals any HAEDownloadModel with the same name, whatever its level.
        if(editModelName != null){
            return TextUtils.equals(editModelName, another.getEditModelName());
        }
        return false;
    }

    @Override
    public ModelConfigManagerStrategy getConfigStrategy() {
        return configStrategy;
    }

    @Override
    public ModelDownloadStrategy getDownloadStrategy() {
        return downloadStrategy;
    }

    public String getEditModelName() {
        return editModelName;
    }

    @Override
    public ModelFileManagerStrategy getFileStrategy() {
        return fileStrategy;
    }

    @Override
    public int getModelLevel() {
        return modelLevel;
    }

    @Override
    public String getModelName() {
        // Lowercases with Locale.ENGLISH so the result does not depend on the device locale; for
        // example, "Remix_3D" becomes "remix_3d". A null name throws NullPointerException here.
        return editModelName.toLowerCase(Locale.ENGLISH);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares and returns 0 for a null name, so
        // equal models share a hash.
        return Objects.hashCode(editModelName);
    }

    /**
     * 创建器，用于创建#{@link HAEDownloadModel}
     */
    public static class Factory {
        /**
         * Stays 1 when setModelLevel is not called.
         */
        private int modelLevel;

        private final String editModelName;

        public Factory(String editModelName) {
            this.editModelName = editModelName;
            this.modelLevel = 1;
        }

        /**
         * 设置模型等级信息
         */
        public Factory setModelLevel(int modelLevel) {
            this.modelLevel = modelLevel;
            return this;
        }

        /**
         * 创建一个HAEDownloadModel对象
         */
        public HAEDownloadModel create(){
            // Sets the private level field directly after construction, because the constructor
            // leaves it at 0.
            HAEDownloadModel haeDownloadModel = new HAEDownloadModel(this.editModelName, null);
            haeDownloadModel.modelLevel = this.modelLevel;
            return haeDownloadModel;
        }

    }
}
