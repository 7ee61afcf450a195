/*
 * Maps the inner reply types onto the caller-facing ones; each method reads its argument at once,
 * so a null reply throws NullPointerException.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.utils;

import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutContent;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columncontent.ColumnContentListResp;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.columnlist.ColumnListResp;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.contentdetail.ContentDetailResp;
import com.huawei.hms.audioeditor.sdk.materials.network.response.MaterialsCutColumnResp;
import com.huawei.hms.audioeditor.sdk.materials.network.response.MaterialsCutContentResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's answers into what the caller is handed; a missing list becomes an empty one.
 */
public class DataConvert {
    public static MaterialsCutColumnResp columnResp2MTSContentsResp(ColumnListResp resp) {
        MaterialsCutColumnResp result = new MaterialsCutColumnResp();
        // The reply's own list object is stored, not a copy; when that list is null, the empty
        // ArrayList from MaterialsCutColumnResp stays.
        if (resp.getColumnList() != null) {
            result.setMaterialsCutColumnList(resp.getColumnList());
        }
        return result;
    }

    public static MaterialsCutContentResp contentResp2MTSContentsResp(ColumnContentListResp resp) {
        MaterialsCutContentResp result = new MaterialsCutContentResp();
        result.setHasNextPage(resp.getHasNextPage());
        return result;
    }

    public static List<MaterialsCutContent> contentResp2MTSContents(ContentDetailResp resp) {
        // Returns the reply's own list when present, so the caller and resp share it; otherwise it
        // returns a fresh empty ArrayList, never null.
        return resp.getMaterialList() == null ? new ArrayList<>() : resp.getMaterialList();
    }
}
