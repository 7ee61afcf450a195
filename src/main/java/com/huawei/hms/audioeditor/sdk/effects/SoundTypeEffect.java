package com.huawei.hms.audioeditor.sdk.effects;

import com.huawei.hms.audioeditor.sdk.effect.HAEEffect;

/**
 * The sound type effect of a lane.
 */
public class SoundTypeEffect extends HAEEffect {
    public SoundTypeEffect(Options options) {
        super(options, HAEEffectType.SOUND_TYPE);
    }
}
