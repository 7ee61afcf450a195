/*
 * Single-method callback that receives an object describing a failed draft operation.
 */
package com.huawei.hms.audioeditor.sdk;

public interface DraftCallback {

    /**
     * Called when a draft operation fails
     *
     * @param obj Failure information
     */
    void onFailed(Object obj);
}
