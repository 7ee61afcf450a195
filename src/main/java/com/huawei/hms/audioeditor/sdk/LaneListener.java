/*
 * One no-argument callback, refreshLane, that returns nothing.
 */
package com.huawei.hms.audioeditor.sdk;

public interface LaneListener {
    void refreshLane();
}
