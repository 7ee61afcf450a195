package com.huawei.hms.audioeditor.sdk.materials.network.request;

import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columncontent.ColumnContentListEvent;

/**
 * What the caller asks for: a page of the materials of a column (offset of the first, count); it is
 * sent as the content request itself.
 */
public class MaterialsCutContentEvent extends ColumnContentListEvent {
}
