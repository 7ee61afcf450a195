/*
 * Holds the fields of a download-URL reply as strings, with no parsing or checks.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.downloadurl;

import com.huawei.hms.audioeditor.common.network.http.request.base.BaseCloudResp;

/**
 * A material's download URL with its id, duration and column (typeId).
 */
public class DownLoadUrlResp extends BaseCloudResp {
    /**
     * Null when the reply lacked it.
     */
    private String downloadUrl;

    private String materialId;

    /**
     * A string, not a number: callers must parse it themselves, and it may be null or not numeric.
     */
    private String materialDuration;

    /**
     * Column id kept as text; null when the reply lacked it.
     */
    private String typeId;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialDuration() {
        return materialDuration;
    }

    public void setMaterialDuration(String materialDuration) {
        this.materialDuration = materialDuration;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
