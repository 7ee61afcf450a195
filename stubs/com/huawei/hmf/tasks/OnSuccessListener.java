/*
 * Stand-in for Huawei's HMF tasks library (com.huawei.hmf.tasks, not served here): hears a Task's
 * result.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
