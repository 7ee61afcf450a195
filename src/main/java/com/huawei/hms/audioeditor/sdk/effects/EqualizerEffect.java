package com.huawei.hms.audioeditor.sdk.effects;

import com.huawei.hms.audioeditor.sdk.effect.HAEEffect;

/**
 * The equalizer effect of a lane.
 */
public class EqualizerEffect extends HAEEffect {
    public EqualizerEffect(Options options) {
        super(options, HAEEffectType.EQUALIZER);
    }
}
