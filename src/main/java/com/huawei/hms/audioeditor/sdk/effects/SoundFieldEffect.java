package com.huawei.hms.audioeditor.sdk.effects;

import com.huawei.hms.audioeditor.sdk.effect.HAEEffect;

/**
 * The sound field effect of a lane.
 */
public class SoundFieldEffect extends HAEEffect {
    public SoundFieldEffect(Options options) {
        super(options, HAEEffectType.SOUND_FIELD);
    }
}
