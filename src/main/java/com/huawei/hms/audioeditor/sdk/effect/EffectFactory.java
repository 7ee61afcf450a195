/*
 * Maps the effect type string in an Options object to the matching effect subclass and passes the
 * same Options to its constructor.
 */
package com.huawei.hms.audioeditor.sdk.effect;

import com.huawei.hms.audioeditor.sdk.effects.EnvironmentEffect;
import com.huawei.hms.audioeditor.sdk.effects.EqualizerEffect;
import com.huawei.hms.audioeditor.sdk.effects.FilterEffect;
import com.huawei.hms.audioeditor.sdk.effects.ReduceNoiseEffect;
import com.huawei.hms.audioeditor.sdk.effects.SoundFieldEffect;
import com.huawei.hms.audioeditor.sdk.effects.SoundTypeEffect;
import com.huawei.hms.audioeditor.sdk.effects.StyleEffect;

/**
* Creates audio effects from their options.
*
*/
public class EffectFactory {
    /**
     * create matches these type strings exactly, including case.
     */
    public static final String SETTING_EQUALIZER = "EQUALIZER";
    public static final String SETTING_FILTER = "FILTER";
    public static final String SETTING_SOUND_FIELD = "SOUND_FIELD";
    public static final String SETTING_STYLE = "STYLE";
    /**
     * PITCH, VOLUME, SPEED and SPACE_RENDER_TYPE have no case in create, so options with these
     * types yield null.
     */
    public static final String SETTING_PITCH_TYPE = "PITCH";
    public static final String SETTING_VOLUME_TYPE = "VOLUME";
    public static final String SETTING_SPEED_TYPE = "SPEED";
    public static final String SETTING_SOUND_TYPE = "SETTING_SOUND_TYPE";
    public static final String SETTING_REDUCE_NOISE_TYPE = "REDUCE_NOISE_TYPE";
    public static final String SETTING_SPACE_RENDER_TYPE = "SPACE_RENDER_TYPE";
    public static final String SETTING_ENVIRONMENT_TYPE = "ENVIRONMENT_TYPE";

    /**
     * Create HAEEffect by options
     *
     * @param options Indicates the options.
     * @return HAEEffect
     */
    public static HAEEffect create(HAEEffect.Options options) {
        // This guard is needed because a switch on a null String throws NullPointerException; null
        // options or a null type return null instead.
        if (options == null || options.getEffectType() == null) {
            return null;
        }
        // Seven types are handled, and each call builds a new instance.
        switch (options.getEffectType()) {
            case SETTING_EQUALIZER:
                return new EqualizerEffect(options);
            case SETTING_REDUCE_NOISE_TYPE:
                return new ReduceNoiseEffect(options);
            case SETTING_STYLE:
                return new StyleEffect(options);
            case SETTING_ENVIRONMENT_TYPE:
                return new EnvironmentEffect(options);
            case SETTING_SOUND_FIELD:
                return new SoundFieldEffect(options);
            case SETTING_SOUND_TYPE:
                return new SoundTypeEffect(options);
            case SETTING_FILTER:
                return new FilterEffect(options);
            // Any other type, including unknown strings, returns null, which HAEEffect.copy treats
            // as a failed copy.
            default:
                return null;
        }

    }
}
