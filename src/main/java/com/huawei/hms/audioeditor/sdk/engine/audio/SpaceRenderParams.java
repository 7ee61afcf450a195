package com.huawei.hms.audioeditor.sdk.engine.audio;

/**
 * Parameters of the native space renderer, read by the native code from these fields: the source
 * position (x, y, z), the surround time and direction of the rotation mode, and the radius and
 * angle of the extension mode.
 */
public class SpaceRenderParams {
    private float x;

    private float y;

    private float z;

    private int extRadius;

    private int surroundTime;

    private int surroundDirection;

    private int extAngle;

    public SpaceRenderParams(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getExtRadius() {
        return extRadius;
    }

    public void setExtRadius(int extRadius) {
        this.extRadius = extRadius;
    }

    public void setSurroundTime(int surroundTime) {
        this.surroundTime = surroundTime;
    }

    public void setSurroundDirection(int surroundDirection) {
        this.surroundDirection = surroundDirection;
    }

    public void setExtAngle(int extAngle) {
        this.extAngle = extAngle;
    }
}
