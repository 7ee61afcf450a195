package com.huawei.hms.audioeditor.sdk.lane;

import com.huawei.hms.audioeditor.sdk.DataBackedLane;
import com.huawei.hms.audioeditor.sdk.effect.EffectFactory;
import com.huawei.hms.audioeditor.sdk.effect.HAEEffect;
import com.huawei.hms.audioeditor.sdk.helper.InvalidParamLogger;
import com.huawei.hms.audioeditor.sdk.store.file.bean.project.HAEDataLane;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lane for effect
 *
 */
public class HAEEffectLane implements DataBackedLane<HAEDataLane> {

    /**
     * Lane start stays 0 here, so getDuration() equals endTime, the length passed to the
     * constructor.
     */
    private long startTime = 0;

    private long endTime = 0;

    /**
     * -1 until setIndex is called; placeEffect copies this value into each effect it places.
     */
    private int index = -1;

    /**
     * Kept in ascending start-time order by placeEffect, and each effect's own index mirrors its
     * list position through refreshIndices.
     */
    private final List<HAEEffect> effects = new CopyOnWriteArrayList<>();

    public HAEEffectLane(long videoDuration) {
        this.endTime = videoDuration;
    }

    /**
     * Must run after every insert or removal, because cutEffect finds neighbours through
     * effect.getIndex() rather than through the list position.
     */
    private void refreshIndices() {
        for (int i = 0; i < effects.size(); i++) {
            HAEEffect effect = effects.get(i);
            effect.setIndex(i);
        }
    }

    /**
     * Place effect in the lane, ordered by start time
     *
     * @param effect effect to place
     * @param startTime start time
     * @param endTime duration of the effect
     * @return whether the effect was placed
     */
    public boolean placeEffect(HAEEffect effect, long startTime, long endTime) {

        if (effect == null) {
            return false;
        }
        // Each existing range is half-open: an effect may start exactly where another ends. Only
        // the new start point is tested, not its end.
        for (HAEEffect timeLineEffect : effects) {
            if (startTime >= timeLineEffect.getStartTime() && startTime < timeLineEffect.getEndTime()) {
                return false;
            }
        }
        // Counts effects that start strictly before startTime, so the list stays sorted. Example:
        // starts 0, 500 and 1200 with startTime 800 give position 2.
        int leftEffectIndex = 0;
        for (HAEEffect timeLineEffect : effects) {
            if (startTime > timeLineEffect.getStartTime()) {
                leftEffectIndex++;
            }
        }

        effect.setLaneIndex(index);
        effect.setStartTime(startTime);
        // The third argument is a duration: start 1000 with endTime 300 gives an end of 1300.
        effect.setEndTime(startTime + endTime);

        effects.add(leftEffectIndex, effect);

        refreshIndices();

        return true;
    }

    /**
     * Append effect to lane
     *
     * @param options HAEEffect.Options options of HAEEffect
     * @param startTime start time
     * @param endTime duration of the effect
     * @return HAEEffect
     */
    public HAEEffect appendEffect(HAEEffect.Options options, long startTime, long endTime) {
        // Returns null both when the factory yields nothing and when the insert is refused.
        HAEEffect effect = EffectFactory.create(options);
        if (effect == null) {
            SmartLog.e("HAEEffectLane", "appendEffect failed");
            return null;
        }
        boolean result = insertEffect(effect, startTime, endTime);
        if (!result) {
            return null;
        }
        return effect;
    }

    /**
     * time is an offset. Trim-in moves the start by +time and trim-out moves the end by -time, so
     * a negative time lengthens the effect. Every rejection returns before any field changes.
     */
    public boolean cutEffect(int index, long time, HAEEffect.HAEEffectTrimType type) {
        if (index < 0 || index >= effects.size()) {
            InvalidParamLogger.logError("cutEffect invalid parameter, index:", index, "HAEEffectLane");
            return false;
        }

        HAEEffect effect = effects.get(index);

        if (type == HAEEffect.HAEEffectTrimType.TRIM_IN) {
            // trim-in
            long trimInTime = effect.getStartTime() + time;

            // StartTime >= EndTime
            if (trimInTime >= effect.getEndTime()) {
                SmartLog.e("HAEEffectLane", "StartTime >= EndTime");
                return false;
            }

            // this StartTime < left EndTime
            if (effect.getIndex() >= 1) {
                // Touching the left neighbour is allowed; only an actual overlap is rejected.
                if (effects.get(effect.getIndex() - 1).getEndTime() > trimInTime) {
                    SmartLog.e("HAEEffectLane", "this StartTime < left EndTime");
                    return false;
                }
            }

            // limit trimIn
            if (getDuration() < effect.getEndTime() - trimInTime) {
                SmartLog.e("HAEEffectLane", "cutTimeLineEffect over limit");
                return false;
            }

            // set trimIn time
            effect.setStartTime(trimInTime);
        } else {
            // trim-out
            long trimOutTime = effect.getEndTime() - time;

            // An equal value is rejected too, as in trim-in, so no effect of zero length is left.
            if (trimOutTime <= effect.getStartTime()) {
                SmartLog.e("HAEEffectLane", "StartTime < EndTime");
                return false;
            }

            // this EndTime > right StartTime
            if (effect.getIndex() < effects.size() - 1) {
                // The right neighbour may start exactly at the new end.
                if (effects.get(effect.getIndex() + 1).getStartTime() < trimOutTime) {
                    SmartLog.e("HAEEffectLane", "this EndTime > right StartTime");
                    return false;
                }
            }

            // limit trimOut
            if (getDuration() < trimOutTime - effect.getStartTime()) {
                SmartLog.e("HAEEffectLane", "cutTimeLineEffect over limit");
                return false;
            }
            // set trimOut time
            effect.setEndTime(trimOutTime);
        }
        return true;
    }

    /**
     * Get Effect by index
     *
     * @param index index of HAEEffect
     * @return HAEEffect
     */
    public HAEEffect getEffect(int index) {
        if (index < 0 || index >= effects.size()) {
            InvalidParamLogger.logError("removeEffect invalid param: ", index, "HAEEffectLane");
            return null;
        }
        return effects.get(index);
    }

    /**
     * This is the live list. Edits made through it bypass the ordering kept by placeEffect and the
     * index refresh.
     */
    public List<HAEEffect> getEffects() {
        return effects;
    }

    /**
     * Get end time of the lane
     *
     * @return end time of the lane
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * Get index of the lane
     *
     * @return index of the lane
     */
    public int getIndex() {
        return index;
    }

    /**
     * Insert effect into lane
     *
     * @param effect HAEEffect
     * @param startTime start time
     * @param endTime duration of the effect
     * @return result
     */
    public boolean insertEffect(HAEEffect effect, long startTime, long endTime) {
        // endTime is a duration and must be positive; startTime must not be negative.
        if (effect == null || startTime < 0 || endTime <= 0) {
            SmartLog.e("HAEEffectLane", "insertEffect param is invalid");
            return false;
        }
        return new EffectInsertTask(this, effect, startTime, endTime).execute();
    }

    /**
     * Remove all Effect
     *
     */
    public void removeAllEffects() {
        effects.clear();
    }

    /**
     * Remove Effect by index
     *
     * @param index index of HAEEffect
     * @return result
     */
    public boolean removeEffect(int index) {
        if (index >= effects.size() || index < 0) {
            InvalidParamLogger.logError("removeEffect invalid param: ", index, "HAEEffectLane");
            return false;
        }
        effects.remove(index);

        refreshIndices();
        return true;
    }

    /**
     * Calculate duration of HAEEffectLane using startTime and endTime
     *
     * @return duration
     */
    private long getDuration() {
        return endTime - startTime;
    }

    /**
     * Set index of the lane
     *
     * @param index of the lane
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The stored element is replaced by a copy carrying the same uuid. Iterators already taken
     * over the copy-on-write list keep seeing the old object.
     */
    public boolean setAffectGlobal(int effectIndex) {
        if (effectIndex < 0 || effectIndex >= effects.size()) {
            SmartLog.e("HAEEffectLane", "setAffectGlobal index is invalid");
            return false;
        }
        HAEEffect cur = effects.get(effectIndex);
        HAEEffect effect = cur.copy();
        effect.setUuid(cur.getUuid());
        effect.setGlobalAffect(true);
        effects.set(effectIndex, effect);
        return true;
    }

    public boolean setAffectLane(int effectIndex, int affectIndex) {
        if (effectIndex < 0 || effectIndex >= effects.size()) {
            SmartLog.e("HAEEffectLane", "setAffectLane index is invalid");
            return false;
        }
        HAEEffect cur = effects.get(effectIndex);
        HAEEffect effect = cur.copy();
        effect.setUuid(cur.getUuid());
        effect.setAffectIndex(affectIndex);
        effects.set(effectIndex, effect);
        return true;
    }

    public HAEEffect appendEffect(HAEEffect effect) {
        if (effect == null) {
            SmartLog.e("HAEEffectLane", "appendEffect failed");
            return null;
        }
        // The effect's own end is turned into the duration that insertEffect expects. An end at or
        // before the start is rejected there.
        boolean result = insertEffect(effect, effect.getStartTime(), effect.getEndTime() - effect.getStartTime());
        if (!result) {
            return null;
        }
        return effect;
    }
}
