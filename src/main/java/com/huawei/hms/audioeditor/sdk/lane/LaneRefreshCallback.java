/*
 * Gives assets a LaneListener whose refreshLane reruns the owning lane's onAssetsChanged while
 * holding the HAETimeLine class lock.
 */
package com.huawei.hms.audioeditor.sdk.lane;

import com.huawei.hms.audioeditor.sdk.HAETimeLine;
import com.huawei.hms.audioeditor.sdk.LaneListener;

class LaneRefreshCallback implements LaneListener {
    final HAELane lane;
    LaneRefreshCallback(HAELane lane) {
        this.lane = lane;
    }

    @Override
    public void refreshLane() {
        synchronized (HAETimeLine.class) {
            lane.onAssetsChanged();
        }
    }
}
