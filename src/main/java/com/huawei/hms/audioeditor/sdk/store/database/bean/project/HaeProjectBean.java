package com.huawei.hms.audioeditor.sdk.store.database.bean.project;

import com.huawei.hms.audioeditor.sdk.store.file.bean.project.HAEDataProject;

/**
 * List entry of a stored draft.
 */
public class HaeProjectBean {
    private final HAEDataProject project;

    public HaeProjectBean(HAEDataProject project) {
        this.project = project;
    }

    public String getId() {
        return project.getId();
    }

    public String getName() {
        return project.getName();
    }

    public long getCreateTime() {
        return project.getCreateTime();
    }

    public long getUpdateTime() {
        return project.getUpdateTime();
    }

    /**
     * The drafts keep no duration of their own.
     */
    public long getDuration() {
        return 0;
    }

    /**
     * The drafts keep no cover.
     */
    public String getCoverUrl() {
        return "";
    }

    public long getStorageSize() {
        return project.getStorageSize();
    }
}
