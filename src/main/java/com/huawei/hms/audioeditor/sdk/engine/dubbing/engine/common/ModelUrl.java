/*
 * Holds the descriptive data of one downloadable model: name, version, language, accuracy level,
 * download URL, signature, content SHA-256, source and size, all kept as strings. Only name and
 * version are set at construction; every other field stays null until its setter is called, and
 * toString prints null for those. The class does no validation or parsing, so callers fill and
 * read it field by field.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.common;

/**
 * 下载模型用的 URL
 */
public class ModelUrl {
    /**
     * 下载的模型名称
     */
    private String modelName;

    /**
     * 模型对应的语言
     */
    private  String language;

    /**
     * 模型精度
     */
    private String modelAccuracyLevel;

    /**
     * 模型版本
     */
    private String modelVersion;

    /**
     * 下载模型的 URL
     */
    private String downloadUrl;

    /**
     * 模型签名
     */
    private String signature;

    /**
     * Expected SHA-256 of the downloaded content, as a string; this class never computes or
     * compares it.
     */
    private String contentSha256;

    private String modelSource;

    /**
     * Size is kept as a string exactly as given; no unit or numeric form is enforced here.
     */
    private String modelSize;

    /**
     * Name and version are the only values required at creation; the setters fill the rest and may
     * replace these two later.
     */
    public ModelUrl(String modelName, String modelVersion) {
        this.modelName = modelName;
        this.modelVersion = modelVersion;
    }

    public String getContentSha256() {
        return contentSha256;
    }

    public String getDownloadUrl() {
        return downloadUrl;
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

    public String getSignature() {
        return signature;
    }

    public void setContentSha256(String contentSha256) {
        this.contentSha256 = contentSha256;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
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

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Lists all nine fields, including URL and signature, with unset ones printed as null.
     */
    @Override
    public String toString() {
        return "ModelUrl{"
            + "modelName='" + modelName + '\''
            +", language='" + language + '\''
            +", modelAccuracyLevel='" + modelAccuracyLevel + '\''
            + ", modelVersion='" + modelVersion + '\''
            + ", downloadUrl='" + downloadUrl + '\''
            + ", signature='" + signature + '\''
            + ", contentSha256='" + contentSha256 + '\''
            + ", modelSource='" + modelSource + '\''
            + ", modelSize='" + modelSize + '\''
            + '}';
    }
}
