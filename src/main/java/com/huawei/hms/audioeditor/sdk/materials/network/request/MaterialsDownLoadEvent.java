package com.huawei.hms.audioeditor.sdk.materials.network.request;

import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.downloadurl.DownLoadUrlEvent;

/**
 * What the caller asks for: the download URL of a material of a type; it is sent as the URL request
 * itself.
 */
public class MaterialsDownLoadEvent extends DownLoadUrlEvent {
}
