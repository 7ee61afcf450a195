/*
 * Stand-in for Huawei's HMF tasks library (com.huawei.hmf.tasks, not served here): hears a Task's
 * failure.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
