package com.huawei.hms.audioeditor.sdk.lane;

/**
 * Removes an asset; with shift, the assets after it move left to close the gap.
 */
public class RemoveAssetTask {
    private final HAELane lane;

    private final int index;

    private final boolean shift;

    public RemoveAssetTask(HAELane lane, int index) {
        this(lane, index, false);
    }

    public RemoveAssetTask(HAELane lane, int index, boolean shift) {
        this.lane = lane;
        this.index = index;
        this.shift = shift;
    }

    public boolean execute() {
        return lane.deleteAssetAndShift(index, shift);
    }
}
