/*
 * Acts on each status reply while the manager polls a task. Every reply first checks the manager's
 * isComplete, so a run already marked complete ignores late replies. Any status other than done or
 * running ends the run.
 */
package com.huawei.hms.audioeditor.sdk.separation;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.audioeditor.sdk.bean.SeparationQueryTaskResp;
import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudDataManager;

/**
 * Polling of a task: done ("2") downloads the results; running asks again after WAIT_MILLIS, up to
 * MAX_RETRYCOUNT times before timing out; a failed or cancelled task is reported as an error.
 */
public class InstrumentQueryStartCallBack implements CloudCallBackListener {
    /**
     * Status text of a task that is still being separated.
     */
    private static final String RUNNING = "1";

    final SeparationCloudDataManager manager;

    public InstrumentQueryStartCallBack(SeparationCloudDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFinish(Object object) {
        if (manager.isComplete) {
            return;
        }
        SeparationQueryTaskResp resp = (SeparationQueryTaskResp) object;
        if (SeparationCloudDataManager.UPLOAD_STATUS.equals(resp.getStatus())) {
            manager.downLoadTask(resp);
        } else if (RUNNING.equals(resp.getStatus())) {
            // The count is compared before it is incremented: starting from 0 with MAX_RETRYCOUNT
            // 3, running replies one to three poll again and the fourth times out.
            if (manager.runningRetryCount++ >= SeparationCloudDataManager.MAX_RETRYCOUNT) {
                manager.timeOut();
                return;
            }
            // The new poll runs on the main thread after WAIT_MILLIS and checks isComplete again,
            // because the run may have ended during the wait.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!manager.isComplete) {
                    manager.startQueryInstrumentTaskStatus(manager.taskId);
                }
            }, SeparationCloudDataManager.WAIT_MILLIS);
        } else {
            manager.isComplete = true;
            SeparationErrorReporter.reportError("separation task ended with status " + resp.getStatus(), -1,
                manager.mListener);
        }
    }

    @Override
    public void onError(Exception exception) {
        // Unlike a bad status, a failed query reaches the listener as the original exception, not
        // wrapped with a code.
        manager.isComplete = true;
        if (manager.mListener != null) {
            manager.mListener.onError(exception);
        }
    }

    @Override
    public void onUpdate(Object object) {
    }
}
