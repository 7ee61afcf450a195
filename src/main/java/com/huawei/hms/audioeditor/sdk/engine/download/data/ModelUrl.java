/*
 * Describes one model entry of the model list reply. Gson fills the fields from JSON keys with the
 * same names, and the setters let code set the same values. DownloadManager reads only the first
 * entry to get the download URL, the zip file name and the getHaField string. ConfigManager
 * instead picks the entry with the highest version and stores that entry's version and SHA-256.
 */
package com.huawei.hms.audioeditor.sdk.engine.download.data;

/**
 * Model Url.
 */
public class ModelUrl {
    private String modelSize;

    private String modelName;

    private String modelSource;

    /**
     * Becomes the third hyphen-separated part of the zip name built by
     * DownloadManager.getModelFileName.
     */
    private String modelAccuracyLevel;

    /**
     * Compared segment by segment to pick the newest entry, and used as the last part of the zip
     * name, which FileManager parses back out.
     */
    private String modelVersion;

    /**
     * DownloadManager.getDownloadUrl returns null instead of an empty value here.
     */
    private String downloadUrl;

    /**
     * ConfigManager.getOriginHash returns this for the newest entry, and it is then stored under
     * "{model name}-hash".
     */
    private String contentSha256;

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

    public void setContentSha256(String contentSha256) {
        this.contentSha256 = contentSha256;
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

    @Override
    public String toString() {
        return "ModelUrl{"
            + "modelName='" + modelName + '\''
            + ", modelAccuracyLevel='" + modelAccuracyLevel + '\''
            + ", modelVersion='" + modelVersion + '\''
            + ", downloadUrl='" + downloadUrl + '\''
            + ", contentSha256='" + contentSha256 + '\''
            + ", modelSource='" + modelSource + '\''
            + ", modelSize='" + modelSize + '\''
            + '}';
    }
}
