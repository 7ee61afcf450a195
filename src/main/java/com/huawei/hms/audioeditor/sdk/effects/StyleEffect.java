package com.huawei.hms.audioeditor.sdk.effects;

import com.huawei.hms.audioeditor.sdk.effect.HAEEffect;

/**
 * The style effect of a lane.
 */
public class StyleEffect extends HAEEffect {
    public StyleEffect(Options options) {
        super(options, HAEEffectType.STYLE);
    }
}
