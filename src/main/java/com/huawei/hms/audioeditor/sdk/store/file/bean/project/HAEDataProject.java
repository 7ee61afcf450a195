/*
 * Mutable draft of a whole project, the object HAELocalDataManager writes and reads as JSON. It
 * holds an id, name, description, create and update times, storage size, a timeline, a separate
 * lane list and the editor property. The constructor sets only the id; every other field keeps its
 * default until a setter or deserialization fills it.
 */
package com.huawei.hms.audioeditor.sdk.store.file.bean.project;

import java.util.List;

/**
 * A saved draft: its identity, times, size and timeline.
 */
public class HAEDataProject {
    private String id;

    private String name;

    private String description;

    private long createTime;

    private long updateTime;

    private long storageSize;

    private HAEDataTimeline timeline;

    /**
     * This lane list is separate from the timeline's own, so setting one leaves the other
     * unchanged.
     */
    private List<HAEDataLane> assetLaneList;

    /**
     * There is no setter for this field, so it stays null unless deserialization fills it.
     */
    private HAEDataEditorProperty editorProperty;

    public HAEDataProject(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getStorageSize() {
        return storageSize;
    }

    public void setStorageSize(long storageSize) {
        this.storageSize = storageSize;
    }

    public HAEDataTimeline getTimeline() {
        return timeline;
    }

    public void setTimeline(HAEDataTimeline timeline) {
        this.timeline = timeline;
    }

    public void setAssetLaneList(List<HAEDataLane> assetLaneList) {
        this.assetLaneList = assetLaneList;
    }

    public HAEDataEditorProperty getEditorProperty() {
        return editorProperty;
    }
}
