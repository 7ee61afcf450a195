package com.huawei.hms.audioeditor.sdk;

/**
 * Source moving around the listener: start position, seconds per turn and direction (1 clockwise,
 * 0 counterclockwise).
 */
public class SpaceRenderRotationParams extends SpaceRenderPositionParams {
    private final int surroundTime;
    private final int surroundDirection;

    public SpaceRenderRotationParams(float x, float y, float z, int surroundTime, int surroundDirection) {
        super(x, y, z);
        this.surroundTime = surroundTime;
        this.surroundDirection = surroundDirection;
    }

    public int getSurroundTime() {
        return surroundTime;
    }

    public int getSurroundDirection() {
        return surroundDirection;
    }
}
