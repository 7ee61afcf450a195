/*
 * Describes a local file to the upload-info interface so the reply can say where to upload it; the
 * local path is kept alongside but marked transient.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.request;

import com.huawei.hms.audioeditor.common.network.http.base.BaseEvent;

/**
 * Asks where to upload a file to separate: its size, SHA-256, type and duration in seconds (the local path is not sent).
 */
public class SeparationAudioEvent extends BaseEvent {
    /**
     * A long, so sizes beyond the int range fit; zero when unset.
     */
    private long resourceSize;

    private String sha256;

    private String fileType;

    /**
     * Because the field is transient, Java serialization skips it, and so does any serializer that
     * honours the modifier.
     */
    private transient String filePath;

    /**
     * Whole seconds, as the class comment says; a fractional length must be rounded before it is
     * set.
     */
    private long duration;

    public SeparationAudioEvent() {
        super("/v1/audioeditor/separation/upload/info");
    }

    public long getResourceSize() {
        return resourceSize;
    }

    public void setResourceSize(long resourceSize) {
        this.resourceSize = resourceSize;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
