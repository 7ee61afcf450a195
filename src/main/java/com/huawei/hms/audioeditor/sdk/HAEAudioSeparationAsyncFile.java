/*
 * Front end for cloud-based separation tasks: create a task for a file, query its status, cancel
 * it, and download the resulting files, all through one AudioSeparationImpl. Each
 * network-dependent call first checks connectivity with the application context captured at
 * construction. When offline it reports code 2009 to the callback without reaching the
 * implementation. Create and query callbacks are wrapped in listeners that also receive this
 * object. Instrument listing and selection skip the connectivity check.
 */
package com.huawei.hms.audioeditor.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.bean.SeparationQueryTaskResp;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsDownloadCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudCallBack;
import com.huawei.hms.audioeditor.sdk.separation.SeparationCreateListener;
import com.huawei.hms.audioeditor.sdk.separation.SeparationQueryListener;
import com.huawei.hms.framework.common.NetworkUtil;

import java.util.List;

/**
 * Asynchronous file separation
 */
public class HAEAudioSeparationAsyncFile {

    public AudioSeparationImpl separationImpl;

    public Context context;

    public HAEAudioSeparationAsyncFile() {
        separationImpl = new AudioSeparationImpl();
        // Taken from the application singleton once, so every connectivity check uses the
        // application context rather than a caller-supplied one.
        context = HAEApplication.getInstance().getAppContext();
    }

    /**
     * Cancel
     *
     * @param taskId Task id creating in {@link #createSeparationTask(String, AudioSeparationCreateCallBack)}.
     * @param callBack AudioSeparationTaskCallBack
     */
    public void cancel(String taskId, AudioSeparationTaskCallBack<Integer> callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callBack != null) {
                // Offline failure passes an empty task ID rather than the one requested.
                callBack.onFail("", 2009);
            }
            return;
        }
        separationImpl.cancelTask(taskId, callBack);
    }

    /**
     * Create separation task
     *
     * @param url File to be separated
     * @param callBack Creation callback
     */
    public void createSeparationTask(String url, AudioSeparationCreateCallBack<String> callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callBack != null) {
                callBack.onFail("", 2009);
            }
            return;
        }
        // The implementation is given only the listener, which holds this object and the caller's
        // callback.
        separationImpl.createTask(url, new SeparationCreateListener(this, callBack));
    }

    /**
     * Download separate files
     *
     * @param url Return file path
     * @param filePath Target file path
     * @param fileName File name
     * @param callBack Download callback
     */
    public void downloadResource(String url, String filePath, String fileName, MaterialsDownloadCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callBack != null) {
                // Download failures use a separate callback method that carries only the code.
                callBack.onDownloadFailed(2009);
            }
            return;
        }
        separationImpl.downloadResource(url, filePath, fileName, callBack);
    }

    /**
     * Get machine learning supported instruments
     *
     * @param callBack Callback
     */
    public void getInstruments(SeparationCloudCallBack callBack) {
        // Does not check connectivity first, unlike the task methods.
        separationImpl.getInstruments(callBack);
    }

    /**
     * Query separation task information
     *
     * @param taskId Task id
     * @param callBack AudioSeparationTaskCallBack
     */
    public void queryInstrumentTaskStatus(String taskId, AudioSeparationTaskCallBack<SeparationQueryTaskResp> callBack) {
        // The empty-ID check comes first, so an empty or null task ID reports 2008 even when the
        // device is offline.
        if (TextUtils.isEmpty(taskId)) {
            if (callBack != null) {
                callBack.onFail(taskId, 2008);
            }
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callBack != null) {
                callBack.onFail(taskId, 2009);
            }
            return;
        }
        // The listener is also given the task ID alongside this object and the callback.
        separationImpl.queryTask(taskId, new SeparationQueryListener(this, callBack, taskId));
    }

    /**
     * Select instrument type list
     *
     * @param instrumentList instrument name list
     */
    public void setInstruments(List<String> instrumentList) {
        separationImpl.setInstruments(instrumentList);
    }
}
