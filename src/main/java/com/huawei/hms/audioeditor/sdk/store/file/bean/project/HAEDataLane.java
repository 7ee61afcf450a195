package com.huawei.hms.audioeditor.sdk.store.file.bean.project;

import java.util.List;

/**
 * Draft form of a lane; type 0 is an audio lane.
 */
public class HAEDataLane {
    private final int type;

    private final List<HAEDataAsset> assetList;

    public HAEDataLane(int type, List<HAEDataAsset> assetList) {
        this.type = type;
        this.assetList = assetList;
    }

    public int getType() {
        return type;
    }

    public List<HAEDataAsset> getAssetList() {
        return assetList;
    }
}
