/*
 * Mutable draft form of one effect, made of plain getters and setters. It holds five typed maps of
 * named attributes, a start and end time, three indices, a global-affect flag, the effect type and
 * its options. Nothing is checked or copied, so a map passed to a setter is kept by reference and
 * later changes to it show through this object.
 */
package com.huawei.hms.audioeditor.sdk.store.file.bean.project;

import com.huawei.hms.audioeditor.sdk.effect.HAEEffect;

import java.util.Map;

/**
 * Draft form of an effect: its attribute maps, times, indices, target and options.
 */
public class HAEDataEffect {
    /**
     * Each map stays null until its setter is called, so readers need to check it before use.
     */
    private Map<String, String> stringMap;

    private Map<String, Float> floatMap;

    private Map<String, Integer> integerMap;

    private Map<String, Long> longMap;

    private Map<String, Boolean> booleanMap;

    private long startTime;

    private long endTime;

    /**
     * All three indices default to 0, so an index that was never set cannot be told apart from
     * position 0.
     */
    private int index;

    private int laneIndex;

    private int affectIndex;

    /**
     * Read back through getGlobalAffectState and written through setGlobalAffect, not through
     * accessors named after the field.
     */
    private boolean globalAffect;

    /**
     * effectType and options stay null until set.
     */
    private HAEEffect.HAEEffectType effectType;

    private HAEEffect.Options options;

    public Map<String, String> getStringMap() {
        return stringMap;
    }

    public void setStringMap(Map<String, String> stringMap) {
        this.stringMap = stringMap;
    }

    public Map<String, Float> getFloatMap() {
        return floatMap;
    }

    public void setFloatMap(Map<String, Float> floatMap) {
        this.floatMap = floatMap;
    }

    public Map<String, Integer> getIntegerMap() {
        return integerMap;
    }

    public void setIntegerMap(Map<String, Integer> integerMap) {
        this.integerMap = integerMap;
    }

    public Map<String, Long> getLongMap() {
        return longMap;
    }

    public void setLongMap(Map<String, Long> longMap) {
        this.longMap = longMap;
    }

    public Map<String, Boolean> getBooleanMap() {
        return booleanMap;
    }

    public void setBooleanMap(Map<String, Boolean> booleanMap) {
        this.booleanMap = booleanMap;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLaneIndex() {
        return laneIndex;
    }

    public void setLaneIndex(int laneIndex) {
        this.laneIndex = laneIndex;
    }

    public int getAffectIndex() {
        return affectIndex;
    }

    public void setAffectIndex(int affectIndex) {
        this.affectIndex = affectIndex;
    }

    public boolean getGlobalAffectState() {
        return globalAffect;
    }

    public void setGlobalAffect(boolean globalAffect) {
        this.globalAffect = globalAffect;
    }

    public HAEEffect.HAEEffectType getEffectType() {
        return effectType;
    }

    public void setEffectType(HAEEffect.HAEEffectType effectType) {
        this.effectType = effectType;
    }

    public HAEEffect.Options getOptions() {
        return options;
    }

    public void setOptions(HAEEffect.Options options) {
        this.options = options;
    }
}
