package com.huawei.hms.audioeditor.sdk;

/**
 * A model object restored from its draft form T (each implementation also has its own
 * convertToDraft). The effect lane keeps no draft of its own, hence the empty default.
 */
public interface DataBackedLane<T> {
    default void applyDraft(T draft) {
    }
}
