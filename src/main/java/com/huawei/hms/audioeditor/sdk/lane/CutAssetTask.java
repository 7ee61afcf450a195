package com.huawei.hms.audioeditor.sdk.lane;

/**
 * Trims time ms off one end of an asset, if the result still fits between its neighbours.
 */
public class CutAssetTask {
    private final HAELane lane;

    private final int index;

    private final long time;

    private final HAELane.HAETrimType type;

    public CutAssetTask(HAELane lane, int index, long time, HAELane.HAETrimType type) {
        this.lane = lane;
        this.index = index;
        this.time = time;
        this.type = type;
    }

    public boolean execute() {
        if (!lane.canCutAsset(index, time, type)) {
            return false;
        }
        lane.onAssetsChanged();
        return true;
    }
}
