/*
 * Plain holder for one speaker's descriptive and model-download fields. All of them are kept as
 * strings, each with a getter and a setter, and none is validated or converted.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.model;

public class SpeakerInfo {
    private String description;
    /**
     * The identifier is stored in idName but is exposed only through getId and setId.
     */
    private String idName;
    private String language;
    /**
     * sampleRate is a String, so callers must parse it before they can use it as a number.
     */
    private String sampleRate;
    private String modelAccuracyLevel;
    private String modelName;
    private String modelSize;
    private String modelSource;
    private String modelVersion;
    /**
     * downloadUrl and signature are kept exactly as set; nothing in this class reads or checks
     * them.
     */
    private String downloadUrl;
    private String signature;

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Named after the identifier rather than the field, so code looking for the speaker identifier
     * should use this getter.
     */
    public String getId() {
        return idName;
    }

    public String getLanguage() {
        return language;
    }

    public String getModelAccuracyLevel() {
        return modelAccuracyLevel;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelSize() {
        return modelSize;
    }

    public String getModelSource() {
        return modelSource;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    public String getSampleRate() {
        return sampleRate;
    }

    public String getSignature() {
        return signature;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String idName) {
        this.idName = idName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setModelAccuracyLevel(String modelAccuracyLevel) {
        this.modelAccuracyLevel = modelAccuracyLevel;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelSize(String modelSize) {
        this.modelSize = modelSize;
    }

    public void setModelSource(String modelSource) {
        this.modelSource = modelSource;
    }

    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
