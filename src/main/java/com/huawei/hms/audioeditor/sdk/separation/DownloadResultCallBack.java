/*
 * Reacts to the download of one separated result file. Each file gets its own instance, and all
 * instances share the manager's downloadCount and isComplete. A new download and a file already on
 * disk take the same path. A failure marks the run complete, so sibling downloads that finish
 * later no longer report to the manager's listener.
 */
package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.common.network.download.DownLoadEventListener;
import com.huawei.hms.audioeditor.common.network.download.DownloadInfo;
import com.huawei.hms.audioeditor.sdk.bean.SeparationBean;
import com.huawei.hms.audioeditor.sdk.hianalytics.impl.HianalyticsEventSeparation;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsDownloadListener;
import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudDataManager;
import com.huawei.hms.audioeditor.sdk.materials.network.request.SeparationDeleteTaskEvent;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.IOException;

/**
 * One downloaded result: the download listener (if any) gets the file; the manager's listener gets
 * the instrument with its file, and once every instrument has arrived the task is deleted on the
 * cloud and the listener hears onFinish with the task id.
 */
public class DownloadResultCallBack implements DownLoadEventListener {
    final SeparationCloudDataManager manager;

    final MaterialsDownloadListener listener;

    final String directory;

    final String fileName;

    final SeparationBean bean;

    public DownloadResultCallBack(SeparationCloudDataManager manager, MaterialsDownloadListener listener,
        String directory, String fileName, SeparationBean bean) {
        this.manager = manager;
        this.listener = listener;
        this.directory = directory;
        this.fileName = fileName;
        this.bean = bean;
    }

    @Override
    public void onCompleted(DownloadInfo downloadInfo) {
        deliver(downloadInfo.getFile());
    }

    @Override
    public void onDownloadExists(File file) {
        deliver(file);
    }

    private void deliver(File file) {
        if (listener != null) {
            try {
                // If the download listener itself throws, the failure goes back to it as
                // onDownloadFailed and does not stop the manager's bookkeeping below.
                listener.onDownloadSuccess(file);
            } catch (IOException e) {
                listener.onDownloadFailed(e);
            }
        }
        if (manager.mListener == null || manager.isComplete) {
            return;
        }
        boolean last;
        // Holding the manager's lock makes the decrement and the zero test one step, so when files
        // finish on different threads only one of them sees zero; with three files, the third to
        // finish is the last.
        synchronized (manager) {
            last = --manager.downloadCount == 0;
        }
        manager.mListener.onUpdate(new SeparationBean(bean.getInstrument(), file.getPath()));
        if (last) {
            // This is set before deleting and finishing, so later callbacks for the same run
            // return at the isComplete check.
            manager.isComplete = true;
            SeparationDeleteTaskEvent event = new SeparationDeleteTaskEvent();
            event.setTaskId(manager.taskId);
            SeparationCloudDataManager.deleteInstrumentTask(event, null);
            manager.separationInfo.setEndTime(System.currentTimeMillis());
            HianalyticsEventSeparation.postEvent(manager.separationInfo, true);
            manager.mListener.onFinish(manager.taskId);
        }
    }

    @Override
    public void onError(Exception ex) {
        SmartLog.e(SeparationCloudDataManager.TAG, "download " + directory + "/" + fileName + " failed");
        if (listener != null) {
            listener.onDownloadFailed(ex);
        }
        if (manager.mListener != null && !manager.isComplete) {
            manager.isComplete = true;
            // -1 marks a failure that has no cloud code; the listener receives it inside a
            // SeparationException.
            SeparationErrorReporter.reportError("download failed: " + ex.getMessage(), -1, manager.mListener);
        }
    }

    @Override
    public void onInterrupted(int errorCode) {
        // An interruption is turned into an IOException that carries its code, so it follows the
        // same path as any other download error.
        onError(new IOException("download is interrupted, errorCode is: " + errorCode));
    }

    @Override
    public void onProgressUpdate(int progress) {
        if (listener != null) {
            listener.onDownloading(progress);
        }
    }
}
