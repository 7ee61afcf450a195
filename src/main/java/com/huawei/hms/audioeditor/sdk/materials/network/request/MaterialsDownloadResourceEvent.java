/*
 * A plain holder of what one download needs; unlike the other events it does not extend BaseEvent,
 * so it carries no interface path.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.request;

import android.content.Context;

/**
 * A resource to download: its URL, the file name and folder it goes to, and (for separation results) the instrument.
 */
public class MaterialsDownloadResourceEvent {
    /**
     * Held as a strong reference, so any Activity stored here stays reachable for as long as this
     * object does.
     */
    private Context context;

    private String url;

    /**
     * fileId and contentId are separate fields, and nothing here derives one from the other.
     */
    private String fileId;

    private String contentId;

    /**
     * A folder path kept as text; it is neither checked nor created here.
     */
    private String downloadDir;

    private String instrument;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }
}
