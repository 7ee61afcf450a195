package com.huawei.hms.audioeditor.sdk.asset;

/**
 * An asset holding resources (decoders) that can be freed while it is out of view.
 */
public interface ReleasableAsset {
    void releaseInvisible();
}
