package com.huawei.hms.audioeditor.sdk.lane;

import com.huawei.hms.audioeditor.sdk.effect.HAEEffect;

/**
 * Places an effect on its lane at startTime for duration ms, if no effect there covers that start.
 */
public class EffectInsertTask {
    private final HAEEffectLane lane;

    private final HAEEffect effect;

    private final long startTime;

    private final long duration;

    public EffectInsertTask(HAEEffectLane lane, HAEEffect effect, long startTime, long duration) {
        this.lane = lane;
        this.effect = effect;
        this.startTime = startTime;
        this.duration = duration;
    }

    public boolean execute() {
        return lane.placeEffect(effect, startTime, duration);
    }
}
