package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.engine.audio.OrientationPoint;

/**
 * Fixed source position around the listener.
 */
public class SpaceRenderPositionParams extends OrientationPoint {
    public SpaceRenderPositionParams(float x, float y, float z) {
        super(x, y, z);
    }
}
