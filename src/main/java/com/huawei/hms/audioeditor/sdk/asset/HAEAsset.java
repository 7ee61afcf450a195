package com.huawei.hms.audioeditor.sdk.asset;

import com.huawei.hms.audioeditor.sdk.LaneListener;

import java.util.UUID;

/**
 * A piece of a source file placed on a lane: it plays the source from trimIn on at [startTime,
 * endTime) of the timeline; trimOut is the source left unused after it. Times are in ms.
 */
public class HAEAsset {
    protected String uuid = UUID.randomUUID().toString();

    protected final String path;

    protected int index;

    protected int laneIndex;

    protected long startTime;

    protected long endTime;

    protected long trimIn;

    protected long trimOut;

    protected LaneListener laneListener;

    public HAEAsset(String path) {
        this.path = path;
    }

    public String getUuid() {
        return uuid;
    }

    public void assignUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }

    public void updateIndex(int index) {
        this.index = index;
    }

    public void setLaneIndex(int laneIndex) {
        this.laneIndex = laneIndex;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return endTime - startTime;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void updateTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public void updateTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    /**
     * Cuts time ms off the start (a negative time gives back source from trimIn).
     */
    public boolean cutTrimIn(long time) {
        if (time >= getDuration() || trimIn + time < 0) {
            return false;
        }
        startTime += time;
        trimIn += time;
        refreshLane();
        return true;
    }

    /**
     * Cuts time ms off the end (a negative time gives back source from trimOut).
     */
    public boolean cutTrimOut(long time) {
        if (time >= getDuration() || trimOut + time < 0) {
            return false;
        }
        endTime -= time;
        trimOut += time;
        refreshLane();
        return true;
    }

    public void movePosition(long time) {
        startTime += time;
        endTime += time;
    }

    public void setLaneListener(LaneListener laneListener) {
        this.laneListener = laneListener;
    }

    private void refreshLane() {
        if (laneListener != null) {
            laneListener.refreshLane();
        }
    }

    public HAEAsset copy() {
        HAEAsset asset = new HAEAsset(path);
        copyTo(asset);
        return asset;
    }

    /**
     * Copies everything but the uuid.
     */
    protected void copyTo(HAEAsset asset) {
        asset.index = index;
        asset.laneIndex = laneIndex;
        asset.startTime = startTime;
        asset.endTime = endTime;
        asset.trimIn = trimIn;
        asset.trimOut = trimOut;
        asset.laneListener = laneListener;
    }
}
