package com.huawei.hms.audioeditor.sdk.effect;

import com.huawei.hms.audioeditor.sdk.DataBackedLane;
import com.huawei.hms.audioeditor.sdk.materials.network.utils.IdGenerator;
import com.huawei.hms.audioeditor.sdk.store.file.bean.project.HAEDataEffect;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.util.HashMap;
import java.util.Map;

/**
 * HAEEffect defines audio special effects, including other effects implemented by this class.
 */
public class HAEEffect implements DataBackedLane<HAEDataEffect> {
    /**
     * Attributes are stored by value type. Start, end and duration also live in longValues under
     * "startTime", "endTime" and "duration", so they travel with drafts and copies. Do not reuse
     * those keys for other data.
     */
    private Map<String, Integer> intValues = new HashMap<>();
    private Map<String, Float> floatValues = new HashMap<>();
    private Map<String, Long> longValues = new HashMap<>();
    private Map<String, Boolean> booleanValues = new HashMap<>();
    private Map<String, String> stringValues = new HashMap<>();
    protected Options options;
    protected HAEEffectType effectType = HAEEffectType.EQUALIZER;
    /**
     * Stays -1 until setIndex or setLaneIndex assigns a value or a draft restores one.
     */
    protected int index = -1;
    protected int laneIndex = -1;
    /**
     * The setters keep affectIndex and globalAffect exclusive: setting one resets the other.
     */
    protected int affectIndex = 0;
    protected long reservedLongA = 0;
    protected long reservedLongB = 0;
    protected boolean globalAffect;

    /**
     * Uniquely identifies a given effect
     */
    protected String uuid = IdGenerator.generateId();

    /**
     * The constructor
     *
     * @param options Effect options
     * @param hTsType Effect type
     */
    public HAEEffect(HAEEffect.Options options, HAEEffectType hTsType) {
        this.options = options;
        this.effectType = hTsType;
    }

    /**
     * The Set the lane index
     *
     * @param laneIndex Lane ID
     */
    public void setLaneIndex(int laneIndex) {
        this.laneIndex = laneIndex;
    }

    /**
     * The Convert to draft
     *
     * @return draft data of this effect
     */
    public HAEDataEffect convertToDraft() {
        HAEDataEffect dhaEffect = new HAEDataEffect();
        dhaEffect.setStringMap(this.stringValues);
        dhaEffect.setFloatMap(this.floatValues);
        dhaEffect.setIntegerMap(this.intValues);
        dhaEffect.setLongMap(this.longValues);
        dhaEffect.setBooleanMap(this.booleanValues);
        dhaEffect.setStartTime(getStartTime());
        dhaEffect.setEndTime(getEndTime());
        dhaEffect.setIndex(index);
        dhaEffect.setLaneIndex(laneIndex);
        dhaEffect.setAffectIndex(affectIndex);
        dhaEffect.setGlobalAffect(globalAffect);
        dhaEffect.setEffectType(effectType);
        dhaEffect.setOptions(options);
        return dhaEffect;
    }

    @Override
    public void applyDraft(HAEDataEffect dataEffect) {
        // putAll merges, so keys already set on this effect and absent from the draft keep their
        // values.
        this.stringValues.putAll(dataEffect.getStringMap());
        this.floatValues.putAll(dataEffect.getFloatMap());
        this.intValues.putAll(dataEffect.getIntegerMap());
        this.longValues.putAll(dataEffect.getLongMap());
        this.booleanValues.putAll(dataEffect.getBooleanMap());
        this.index = dataEffect.getIndex();
        this.laneIndex = dataEffect.getLaneIndex();
        this.affectIndex = dataEffect.getAffectIndex();
        this.globalAffect = dataEffect.getGlobalAffectState();
        // The draft's options and type replace the current ones, so this object may no longer
        // match the class it was created as.
        this.options = dataEffect.getOptions();
        this.effectType = dataEffect.getEffectType();
        setStartTime(dataEffect.getStartTime());
        setEndTime(dataEffect.getEndTime());
        // When no duration was stored, it is derived from the restored bounds. For example, start
        // 1000 and end 3500 give 2500 ms.
        if(getDuration()==0){
            setDuration(this.getEndTime() - this.getStartTime());
        }
    }

    /**
     * The copy
     *
     * @return copy of this effect, or null if it cannot be created
     */
    public HAEEffect copy() {
        // The factory builds the subclass for the option type. Types it does not handle make
        // copy() return null.
        HAEEffect dst = EffectFactory.create(options);
        if (dst == null) {
            return null;
        }
        Map<String, Integer> intMap = new HashMap<>(this.intValues);
        Map<String, Float> floatMap = new HashMap<>();
        Map<String, Long> longMap = new HashMap<>(this.longValues);
        Map<String, Boolean> booleanMap = new HashMap<>(this.booleanValues);
        Map<String, String> stringMap = new HashMap<>(this.stringValues);
        dst.intValues = intMap;
        dst.floatValues = floatMap;
        // Floats go through setFloatVal, so a subclass override of it sees each copied value.
        for (Map.Entry<String, Float> entry : this.floatValues.entrySet()) {
            dst.setFloatVal(entry.getKey(), entry.getValue());
        }
        dst.longValues = longMap;
        dst.booleanValues = booleanMap;
        dst.stringValues = stringMap;
        // uuid is not copied: the copy keeps the one generated when it was constructed.
        dst.index = index;
        dst.laneIndex = laneIndex;
        dst.affectIndex = affectIndex;
        dst.globalAffect = globalAffect;
        dst.reservedLongA = reservedLongA;
        dst.reservedLongB = reservedLongB;
        // The same Options instance is shared, not cloned, so its setters change both effects.
        dst.options = options;
        dst.effectType = effectType;
        dst.setStartTime(this.getStartTime());
        dst.setEndTime(this.getEndTime());
        return dst;
    }

    /**
     * The Set an integer attribute value.
     *
     * @param key key
     * @param value value
     */
    public void setIntVal(String key, int value) {
        intValues.put(key, value);
    }

    /**
     * The Set a floating point attribute value.
     *
     * @param key key
     * @param value value
     */
    public void setFloatVal(String key, float value) {
        floatValues.put(key, value);
    }

    /**
     * The Set a long attribute value.
     *
     * @param key key
     * @param value value
     */
    public void setLongVal(String key, long value) {
        longValues.put(key, value);
    }

    /**
     * The Set a bool attribute value.
     *
     * @param key key
     * @param value value
     */
    public void setBooleanVal(String key, boolean value) {
        booleanValues.put(key, value);
    }

    /**
     * The Set a string attribute value.
     *
     * @param key key
     * @param value value
     */
    public void setStringVal(String key, String value) {
        stringValues.put(key, value);
    }

    /**
     * The Set the effect start time.
     *
     * @param startTime Start time, in ms
     */
    public void setStartTime(long startTime) {
        longValues.put("startTime", startTime);
    }

    /**
     * The Set the effect end time.
     *
     * @param endTime Endtime, in ms
     */
    public void setEndTime(long endTime) {
        longValues.put("endTime", endTime);
    }

    /**
     * The Set the Duration in millisecond.
     *
     * @param duration duration
     */
    public void setDuration(long duration) {
        longValues.put("duration", duration);
    }

    /**
     * The Obtain the start time of the effect.
     *
     * @return Start time, in ms
     */
    public long getStartTime() {
        // An unset time reads as 0, as do missing int, float and long values.
        Long time = longValues.get("startTime");
        return time == null ? 0 : time;
    }

    /**
     * The Obtain the end time for a given effect.
     *
     * @return End time, in ms
     */
    public long getEndTime() {
        Long time = longValues.get("endTime");
        return time == null ? 0 : time;
    }

    /**
     * The Gets the duration of the current special effect in ms.
     *
     * @return Duration.
     */
    public long getDuration() {
        Long time = longValues.get("duration");
        return time == null ? 0 : time;
    }

    /**
     * The Set the affected asset index number.
     *
     * @param index affected asset index number
     */
    public void setAffectIndex(int index) {
        SmartLog.i("HAEEffect", "setAffectIndex: " + index);
        this.affectIndex = index;
        // Targeting a single asset turns off the global effect.
        this.globalAffect = false;
    }

    public int getAffectIndex() {
        return affectIndex;
    }

    /**
     * Set whether the effect affects all assets; resets the affected asset index.
     *
     */
    public void setGlobalAffect(boolean globalAffect) {
        this.globalAffect = globalAffect;
        // Every call clears affectIndex to -1, even when the argument is false.
        affectIndex = -1;
    }

    public boolean isGlobalAffect() {
        return globalAffect;
    }

    /**
     * The Obtain the value of an integer attribute.
     *
     * @param key key
     * @return value current value
     */
    public int getIntVal(String key) {
        Integer value = intValues.get(key);
        return value == null ? 0 : value;
    }

    /**
     * The Obtain the floating point attribute value.
     *
     * @param key key
     * @return value current value
     */
    public float getFloatVal(String key) {
        Float value = floatValues.get(key);
        return value == null ? 0.0f : value;
    }

    /**
     * The Obtain the value of a long attribute.
     *
     * @param key key
     * @return value current value
     */
    public long getLongVal(String key) {
        Long value = longValues.get(key);
        return value == null ? 0 : value;
    }

    /**
     * The Obtains the value of the bool attribute.
     *
     * @param key key
     * @return value current values
     */
    public boolean getBooleanVal(String key) {
        Boolean value = booleanValues.get(key);
        return value == null ? false : value;
    }

    /**
     * The Obtain the value of a string attribute.
     *
     * @param key key
     * @return value current values
     */
    public String getStringVal(String key) {
        // Unlike the other getters, this returns null when the key is absent.
        return stringValues.get(key);
    }

    /**
     * The Obtain the Options for the current effect, which contains the effect type and effect ID.
     *
     * @return Effect Options
     */
    public Options getOptions() {
        return options;
    }

    /**
     * The Set effect UUID.
     *
     * @param uuid Effect UUID
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The Obtain the single-track effect UUID.
     * 
     * @return Single-track effect UUID.
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * The Set audio Effect Options.
     */
    public static class Options {
        /**
         * Must equal one of the EffectFactory SETTING_ values handled there, or the effect cannot
         * be created or copied.
         */
        private String effectType;

        private String effectId;

        private String effectPath;

        private String affectAssetUUID;

        public Options(String type, String id, String path, String affectAssetUUID) {
            this.effectType = type;
            this.effectId = id;
            this.effectPath = path;
            this.affectAssetUUID = affectAssetUUID;
        }

        public String getAffectAssetUUID() {
            return affectAssetUUID;
        }

        public String getEffectId() {
            return effectId;
        }

        public String getEffectPath() {
            return effectPath;
        }

        public String getEffectType() {
            return effectType;
        }

        public void setAffectAssetUUID(String affectAssetUUID) {
            this.affectAssetUUID = affectAssetUUID;
        }

        public void setEffectId(String effectId) {
            this.effectId = effectId;
        }

        public void setEffectPath(String effectPath) {
            this.effectPath = effectPath;
        }

        public void setEffectType(String effectType) {
            this.effectType = effectType;
        }

        @Override
        public String toString() {
            StringBuilder effectLogBuilder = new StringBuilder();
            effectLogBuilder.append("EffectName: ").append(effectType)
                    .append(" EffectId: ").append(effectId)
                    .append(" EffectPath: ").append(effectPath)
                    .append(" affectAssetUUID: ").append(affectAssetUUID);
            return effectLogBuilder.toString();
        }
    }

    /**
     * The Set the cropping type of the audio special effect to be cropped.
     */
    public enum HAEEffectTrimType {
        TRIM_IN,
        TRIM_OUT

    }

    /**
     * The audio special effect types.
     */
    public enum HAEEffectType {
        EQUALIZER,
        FILTER,
        SOUND_FIELD,
        STYLE,
        SOUND_TYPE,
        REDUCE_NOISE,
        ENVIRONMENT

    }

    /**
     * The Obtain the index number of the current special effect
     * 
     * @return index number
     */
    public int getIndex() {
        return index;
    }

    /**
     * The Obtain the type of an audio special effect.
     *
     * @return effectType
     */
    public HAEEffectType getEffectType() {
        return effectType;
    }

    /**
     * The Set the special effect index number.
     *
     * @param index Set Number
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
