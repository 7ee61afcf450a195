package com.huawei.hms.audioeditor.sdk.engine.audio;

/**
 * Parameters of the native space renderer: the source position (x, y, z; read by the native code
 * from these fields) and the radius of the extension mode.
 */
public class SpaceRenderParams {
    private float x;

    private float y;

    private float z;

    private int extRadius;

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
}
