/*
 * Immutable position given by three float coordinates, fixed in the constructor and afterwards
 * only read through the getters; it carries no behaviour of its own.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

/**
 * A position around the listener for the space renderer.
 */
public class OrientationPoint {
    private final float x;

    private final float y;

    private final float z;

    public OrientationPoint(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }
}
