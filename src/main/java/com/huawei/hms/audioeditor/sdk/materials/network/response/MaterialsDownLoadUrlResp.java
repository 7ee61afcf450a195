package com.huawei.hms.audioeditor.sdk.materials.network.response;

/**
 * A material's download URL handed to the caller.
 */
public class MaterialsDownLoadUrlResp {
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
