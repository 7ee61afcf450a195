/*
 * Holds the metadata of an editing project: its id, cover path, name, creation and update times,
 * duration, version, size, template id and type. The fields are read and written only through
 * plain getters and setters. Only projectId is set by the constructor; the other fields stay null
 * or zero until their setters are called. compareTo orders projects by update time, newest first,
 * so sorting a list puts the most recently updated project at index 0.
 */
package com.huawei.hms.audioeditor.sdk;

/**
 * HAEProject
 */
public class HAEProject implements Comparable<HAEProject> {
    /**
     * projectId
     */
    private String projectId;

    /**
     * cover path
     */
    private String coverPath;

    /**
     *  project name
     */
    private String mName;

    /**
     * create time
     */
    private long mCreateTime;

    /**
     * update time
     */
    private long mUpdateTime;

    /**
     * time length
     */
    private long mDuration;

    /**
     * version
     */
    private String mVersion;

    /**
     * file size
     */
    private long mSize;

    /**
     * template id
     */
    private String mTemplateId;

    /**
     * type
     */
    private ProjectType mType;

    /**
     * ProjectType
     */
    public enum ProjectType {
        /**
         * edit project
         */
        EDIT("edit", 1),

        /**
         * template project
         */
        TEMPLATE("template", 2);

        /**
         * typeName and code are accepted but not stored, so the constants carry no readable name
         * or code beyond the enum itself.
         */
        ProjectType(String typeName, int code) {
        }

    }

    /**
     * HAEProject
     *
     * @param projectId id
     */
    public HAEProject(String projectId) {
        this.projectId = projectId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getName() {
        return mName;
    }

    public String getProjectId() {
        return projectId;
    }

    public long getSize() {
        return mSize;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public ProjectType getType() {
        return mType;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public void setTemplateId(String templateId) {
        mTemplateId = templateId;
    }

    public void setType(ProjectType type) {
        mType = type;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    /**
     * Returns only -1, 0 or 1, taken from the sign of the long difference, so the result is never
     * truncated to int. For example, this at 2000 and another at 1000 give 1000, which returns -1
     * and sorts this first. A null argument throws NullPointerException.
     */
    @Override
    public int compareTo(HAEProject another) {
        long anotherTime = another.getUpdateTime();
        long tempTime = this.mUpdateTime - anotherTime;
        if (tempTime == 0) {
            return 0;
        } else if (tempTime > 0) {
            return -1;
        } else {
            return 1;
        }
    }
}
