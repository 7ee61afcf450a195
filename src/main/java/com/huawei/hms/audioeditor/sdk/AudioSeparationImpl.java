/*
 * Separation requests, local or cloud, go through this class with the instruments chosen by
 * setInstruments, so setInstruments must run before startSeparationTasks or createTask for the
 * choice to apply. getInstruments needs no network and answers at once. startSeparationTasks and
 * cancel drive the shared HAELocalAudioSeparationFile singleton. createTask, queryTask, cancelTask
 * and downloadResource wrap the cloud manager's listeners and turn exceptions into int codes
 * through SeparationErrorReporter.
 */
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.sdk.bean.SeparationBean;
import com.huawei.hms.audioeditor.sdk.bean.SeparationQueryTaskResp;
import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsDownloadCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsDownloadListener;
import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudDataManager;
import com.huawei.hms.audioeditor.sdk.materials.network.request.MaterialsDownloadResourceEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.request.SeparationInstrumentQueryTaskEvent;
import com.huawei.hms.audioeditor.sdk.separation.SeparationCreateListener;
import com.huawei.hms.audioeditor.sdk.separation.SeparationErrorReporter;
import com.huawei.hms.audioeditor.sdk.separation.SeparationQueryListener;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Separation behind HAEAudioSeparationFile, run on the device through HAELocalAudioSeparationFile's
 * queue: the instruments offered are the two the on-device engine gives (vocals and the
 * accompaniment), results go to outputAudioDir_instrument.wav under instrumentLastTimeDir.
 * The task calls of HAEAudioSeparationAsyncFile go to the cloud through SeparationCloudDataManager.
 */
public class AudioSeparationImpl {
    /**
     * Null until setInstruments runs. createTask treats null as no instruments and sends an empty
     * list, while startSeparationTasks hands null on to the local queue unchanged.
     */
    private List<String> instruments;

    /**
     * The callback runs on the caller's thread before this method returns, and neither bean
     * carries a second value.
     */
    public void getInstruments(SeparationCloudCallBack callBack) {
        List<SeparationBean> list = new ArrayList<>();
        list.add(new SeparationBean("vocals", null));
        list.add(new SeparationBean("accomp", null));
        callBack.onFinish(list);
    }

    public void setInstruments(List<String> instruments) {
        // Keeps the caller's list reference, so later edits to that list are seen by tasks started
        // afterwards.
        this.instruments = instruments;
    }

    public void startSeparationTasks(String inputUrl, String instrumentLastTimeDir, String outputAudioDir,
        AudioSeparationCallBack callBack) {
        HAELocalAudioSeparationFile file = HAELocalAudioSeparationFile.getInstance();
        // The instruments are pushed onto the shared singleton on every start, so the last
        // caller's choice is the one in force for it.
        file.setInstruments(instruments);
        // The third argument joins the two names, so instrumentLastTimeDir "/music" and
        // outputAudioDir "song" give "/music/song", and outputAudioDir is passed separately as
        // well.
        file.startSeparationTask(outputAudioDir, inputUrl, instrumentLastTimeDir + File.separator + outputAudioDir,
            callBack);
    }

    public void cancel() {
        // Cancels every task in the singleton's queue, including tasks started through other
        // instances.
        HAELocalAudioSeparationFile.getInstance().cancelAllTasks();
    }

    /**
     * Uploads the file and creates a cloud task for the instruments set; the listener gets its id.
     */
    public void createTask(String url, SeparationCreateListener listener) {
        List<SeparationBean> beans = new ArrayList<>();
        // Each chosen instrument becomes a bean with a null second value, and a null list leaves
        // beans empty.
        if (instruments != null) {
            for (String instrument : instruments) {
                beans.add(new SeparationBean(instrument, null));
            }
        }
        new SeparationCloudDataManager().startSeparationTasks(url, beans, true, listener);
    }

    public void queryTask(String taskId, SeparationQueryListener listener) {
        SeparationInstrumentQueryTaskEvent event = new SeparationInstrumentQueryTaskEvent();
        event.setTaskId(taskId);
        // A static call, so no manager instance is created, unlike the create, cancel and download
        // paths.
        SeparationCloudDataManager.queryInstrumentTaskStatus(event, listener);
    }

    /**
     * The callback gets the task's status after the cancel ("4" cancelled).
     */
    public void cancelTask(String taskId, AudioSeparationTaskCallBack<Integer> callBack) {
        new SeparationCloudDataManager().cancelSeparationTask(taskId, new CloudCallBackListener() {
            @Override
            public void onFinish(Object object) {
                if (callBack != null) {
                    // The status string is parsed to an int, so "4" reaches the callback as 4, and
                    // a null callback drops the result.
                    callBack.onFinish(taskId, Integer.valueOf(((SeparationQueryTaskResp) object).getStatus()));
                }
            }

            @Override
            public void onError(Exception exception) {
                if (callBack != null) {
                    // The exception is reduced to the int code that SeparationErrorReporter
                    // derives from it.
                    callBack.onFail(taskId, SeparationErrorReporter.errorCode(exception));
                }
            }

            // Interim updates are ignored, so only the final status or failure is reported.
            @Override
            public void onUpdate(Object object) {
            }
        });
    }

    /**
     * Downloads a result URL and moves the file to filePath/fileName.
     */
    public void downloadResource(String url, String filePath, String fileName, MaterialsDownloadCallBack callBack) {
        MaterialsDownloadResourceEvent event = new MaterialsDownloadResourceEvent();
        event.setUrl(url);
        event.setContext(AppContext.getContext());
        // fileName also serves as the event's content id.
        event.setContentId(fileName);
        new SeparationCloudDataManager().downloadResource(null, event, new MaterialsDownloadListener() {
            @Override
            public void onDownloadFailed(Exception e) {
                if (callBack != null) {
                    callBack.onDownloadFailed(SeparationErrorReporter.errorCode(e));
                }
            }

            @Override
            public void onDownloadSuccess(File file) {
                File target = new File(filePath, fileName);
                // Copies to the target first, then removes the downloaded file unless it already
                // is the target. The equals check keeps a download made straight to
                // filePath/fileName from being deleted after copying onto itself.
                FileUtil.copyFile(file.getPath(), target.getPath());
                if (!file.equals(target)) {
                    file.delete();
                }
                if (callBack != null) {
                    callBack.onDownloadSuccess(target);
                }
            }

            @Override
            public void onDownloading(int value) {
                if (callBack != null) {
                    // Progress values are relayed unchanged.
                    callBack.onDownloading(value);
                }
            }
        });
    }
}
