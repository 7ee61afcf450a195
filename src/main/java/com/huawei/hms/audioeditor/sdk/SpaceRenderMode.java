package com.huawei.hms.audioeditor.sdk;

/**
 * Spatial render modes, with the mode number the renderer takes.
 */
public enum SpaceRenderMode {
    POSITION(1), ROTATION(2), EXTENSION(3);

    private final int value;

    SpaceRenderMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
