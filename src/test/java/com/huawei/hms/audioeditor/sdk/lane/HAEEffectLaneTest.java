/*
 * Checks how an effect lane of length 10000 handles effects. An environment effect is appended by
 * type through the factory, and a sound-field effect is placed before it. Each effect's end is
 * then trimmed against the other's start. One effect's state is copied into another through a
 * draft, and the effects are removed by index. The assertions expect the lane to order effects by
 * start time and to renumber their indices after each insert and removal.
 */
package com.huawei.hms.audioeditor.sdk.lane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.audioeditor.sdk.effect.EffectFactory;
import com.huawei.hms.audioeditor.sdk.effect.HAEEffect;
import com.huawei.hms.audioeditor.sdk.effects.EnvironmentEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S11: effects made by the factory, placed, trimmed and removed on an effect lane, and their drafts. */
@RunWith(RobolectricTestRunner.class)
public class HAEEffectLaneTest {
    private static HAEEffect.Options options(String type) {
        return new HAEEffect.Options(type, "id", "path", "asset");
    }

    @Test
    public void effectsArePlacedInOrderTrimmedBetweenNeighboursAndRemoved() {
        HAEEffectLane lane = new HAEEffectLane(10000);
        HAEEffect scene = lane.appendEffect(options(EffectFactory.SETTING_ENVIRONMENT_TYPE), 4000, 2000);
        assertTrue(scene instanceof EnvironmentEffect);
        assertEquals(HAEEffect.HAEEffectType.ENVIRONMENT, scene.getEffectType());
        // The pitch effect appended here is expected to come back null, so the lane still holds
        // only the environment effect, spanning 4000 to 6000, when the sound field is placed.
        assertNull(lane.appendEffect(options(EffectFactory.SETTING_PITCH_TYPE), 0, 1000));
        HAEEffect field = EffectFactory.create(options(EffectFactory.SETTING_SOUND_FIELD));
        // a start inside an effect is refused; one where it ends is not
        assertFalse(lane.placeEffect(field, 5999, 500));
        // A start of 1000 with a duration of 2000 ends at 3000, clear of the scene's 4000. The
        // earlier start puts the field at index 0 and moves the scene to 1.
        assertTrue(lane.placeEffect(field, 1000, 2000));
        assertEquals(field, lane.getEffect(0));
        assertEquals(1, scene.getIndex());
        assertEquals(3000, field.getEndTime());

        // trimming out the left one past the right one's start is refused, up to it allowed
        assertFalse(lane.cutEffect(0, -1001, HAEEffect.HAEEffectTrimType.TRIM_OUT));
        // For TRIM_OUT a negative amount moves the end later: -1000 takes the field's end from
        // 3000 to 4000, exactly the scene's start, while -1001 would reach 4001 inside the scene.
        assertTrue(lane.cutEffect(0, -1000, HAEEffect.HAEEffectTrimType.TRIM_OUT));
        assertEquals(4000, field.getEndTime());
        // A TRIM_IN of 2000 would move the scene's start from 4000 to 6000, its own end, and is
        // refused. 500 moves it to 4500, leaving a duration of 1500.
        assertFalse(lane.cutEffect(1, 2000, HAEEffect.HAEEffectTrimType.TRIM_IN));
        assertTrue(lane.cutEffect(1, 500, HAEEffect.HAEEffectTrimType.TRIM_IN));
        assertEquals(4500, scene.getStartTime());

        // The restored effect starts as an equalizer, but after applyDraft it reports the
        // environment type, start, duration and global flag. So the draft carries these over
        // whatever the target had.
        HAEEffect restored = EffectFactory.create(options(EffectFactory.SETTING_EQUALIZER));
        // The flag is set before convertToDraft so that the draft captures it.
        scene.setGlobalAffect(true);
        restored.applyDraft(scene.convertToDraft());
        assertEquals(HAEEffect.HAEEffectType.ENVIRONMENT, restored.getEffectType());
        assertEquals(4500, restored.getStartTime());
        assertEquals(1500, restored.getDuration());
        assertTrue(restored.isGlobalAffect());

        // Removing index 0 drops the field, so index 1 no longer exists and the scene is
        // renumbered to 0.
        assertTrue(lane.removeEffect(0));
        assertFalse(lane.removeEffect(1));
        assertEquals(0, scene.getIndex());
    }
}
