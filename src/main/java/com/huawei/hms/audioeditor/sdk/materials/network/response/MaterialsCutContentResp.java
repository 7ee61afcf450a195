package com.huawei.hms.audioeditor.sdk.materials.network.response;

import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutContent;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of materials handed to the caller: the materials, the column's total and whether a next page exists (1) or not (0).
 */
public class MaterialsCutContentResp {
    private List<MaterialsCutContent> contentList = new ArrayList<>();

    private int total;

    private int hasNextPage;

    public List<MaterialsCutContent> getContentList() {
        return contentList;
    }

    public void setContentList(List<MaterialsCutContent> contentList) {
        this.contentList = contentList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
