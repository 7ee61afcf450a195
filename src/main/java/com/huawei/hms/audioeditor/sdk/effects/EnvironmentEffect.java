package com.huawei.hms.audioeditor.sdk.effects;

import com.huawei.hms.audioeditor.sdk.effect.HAEEffect;

/**
 * The environment (scene) effect of a lane.
 */
public class EnvironmentEffect extends HAEEffect {
    public EnvironmentEffect(Options options) {
        super(options, HAEEffectType.ENVIRONMENT);
    }
}
