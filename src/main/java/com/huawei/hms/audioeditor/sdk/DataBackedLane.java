package com.huawei.hms.audioeditor.sdk;

/**
 * A model object that can be saved to and restored from its draft form T.
 */
public interface DataBackedLane<T> {
    T convertToDraft();

    void applyDraft(T draft);
}
