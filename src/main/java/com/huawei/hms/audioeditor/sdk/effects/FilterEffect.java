package com.huawei.hms.audioeditor.sdk.effects;

import com.huawei.hms.audioeditor.sdk.effect.HAEEffect;

/**
 * The filter effect of a lane.
 */
public class FilterEffect extends HAEEffect {
    public FilterEffect(Options options) {
        super(options, HAEEffectType.FILTER);
    }
}
