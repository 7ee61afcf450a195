package com.huawei.hms.audioeditor.sdk.materials.network.request;

import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columnlist.ColumnListEvent;

/**
 * What the caller asks for: the columns under a material menu; it is sent as the column request
 * itself.
 */
public class MaterialsCutColumnEvent extends ColumnListEvent {
}
