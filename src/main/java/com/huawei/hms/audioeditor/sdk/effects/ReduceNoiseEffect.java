package com.huawei.hms.audioeditor.sdk.effects;

import com.huawei.hms.audioeditor.sdk.effect.HAEEffect;

/**
 * The noise reduction effect of a lane.
 */
public class ReduceNoiseEffect extends HAEEffect {
    public ReduceNoiseEffect(Options options) {
        super(options, HAEEffectType.REDUCE_NOISE);
    }
}
