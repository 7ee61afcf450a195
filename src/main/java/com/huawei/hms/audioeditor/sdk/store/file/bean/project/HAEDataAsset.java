/*
 * Immutable record of one asset in a saved draft: its file URI, its start and end on the timeline,
 * and its trim-in and trim-out values, all set once by the constructor.
 */
package com.huawei.hms.audioeditor.sdk.store.file.bean.project;

/**
 * Draft form of an asset: its file and its place on the timeline.
 */
public class HAEDataAsset {
    private final String uri;

    private final long startTime;

    private final long endTime;

    /**
     * trimIn and trimOut are stored as given; nothing here checks them against startTime and
     * endTime.
     */
    private final long trimIn;

    private final long trimOut;

    public HAEDataAsset(String uri, long startTime, long endTime, long trimIn, long trimOut) {
        this.uri = uri;
        this.startTime = startTime;
        this.endTime = endTime;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
    }

    public String getUri() {
        return uri;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }
}
