/*
 * Immutable value object whose radius and angle are set once in the constructor and only read back
 * through the two getters afterwards.
 */
package com.huawei.hms.audioeditor.sdk;

/**
 * Widened source: radius (metres) and angle (degrees).
 */
public class SpaceRenderExtensionParams {
    private final float radius;
    private final int angle;

    public SpaceRenderExtensionParams(float radius, int angle) {
        this.radius = radius;
        this.angle = angle;
    }

    public float getRadius() {
        return radius;
    }

    public int getAngle() {
        return angle;
    }
}
