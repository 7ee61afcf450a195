/*
 * Immutable holder of a draft timeline's lane list, stored and returned as given, with no copy.
 */
package com.huawei.hms.audioeditor.sdk.store.file.bean.project;

import java.util.List;

public class HAEDataTimeline {
    private final List<HAEDataLane> assetLaneList;

    public HAEDataTimeline(List<HAEDataLane> assetLaneList) {
        this.assetLaneList = assetLaneList;
    }

    public List<HAEDataLane> getAssetLaneList() {
        return assetLaneList;
    }
}
