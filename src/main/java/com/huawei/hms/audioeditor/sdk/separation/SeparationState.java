/*
 * Runs one task's instruments in order on a worker thread named after the task id, with
 * currentIndex pointing at the instrument in progress. A model already on the device is separated
 * on that same thread; otherwise the model manager downloads it and a new thread does the
 * separation. Finishing and failing both call callBack, post analytics and notify the completion
 * listener. Cancellation stops at the next check and calls none of them.
 */
package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.sdk.AudioSeparationCallBack;
import com.huawei.hms.audioeditor.sdk.DownloadCallback;
import com.huawei.hms.audioeditor.sdk.bean.SeparationBean;
import com.huawei.hms.audioeditor.sdk.engine.audio.VoiceSeparation;
import com.huawei.hms.audioeditor.sdk.engine.model.AudioSeparationModel;
import com.huawei.hms.audioeditor.sdk.engine.model.LocalModelManager;
import com.huawei.hms.audioeditor.sdk.hianalytics.impl.HianalyticsEventSeparation;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One on-device separation task: on a worker thread, each instrument in turn gets its model
 * (fetched through the model manager when it isn't on the device) and is separated from srcPath
 * into zipFilePath_instrument.wav; the callback gets each result, then all of them.
 */
public class SeparationState {
    private static final String TAG = "SeparationState";
    /** The engine wrote no output. */
    public static final int ERROR_SEPARATION = 2001;

    /**
     * Must be set, along with callBack, before startSeparation; null counts as nothing to
     * separate.
     */
    public List<String> instruments;
    public List<SeparationBean> results = new ArrayList<>();
    public List<String> canceledInstruments = new CopyOnWriteArrayList<>();
    public volatile int currentIndex;
    public volatile VoiceSeparation voiceSeparation;
    public volatile boolean cancelled;
    public AudioSeparationCallBack callBack;

    private final SeparationInfo info = new SeparationInfo();
    private String srcPath;
    private String zipFilePath;
    private TaskCompletionListener listener;

    public void startSeparation(String taskId, String srcPath, String zipFilePath, TaskCompletionListener listener) {
        this.srcPath = srcPath;
        this.zipFilePath = zipFilePath;
        this.listener = listener;
        info.setStartTime(System.currentTimeMillis());
        info.setTimeStamp(System.currentTimeMillis());
        info.audioFormat = FileUtil.getFileExtensionName(srcPath);
        info.type = "local";
        // The worker reads instruments and callBack, so both must be set before this call;
        // listener must not be null, because every finish or failure calls it.
        new Thread(this::separateNext, "separation-" + taskId).start();
    }

    private void separateNext() {
        if (cancelled) {
            return;
        }
        // Reached after the last instrument, or at once when instruments is null or empty: the
        // callback gets every collected result, analytics records 0 as a success, then the queue
        // moves on.
        if (instruments == null || currentIndex >= instruments.size()) {
            callBack.onFinish(results);
            reportResult("0", true);
            listener.onComplete();
            return;
        }
        String instrument = instruments.get(currentIndex);
        LocalModelManager model = new LocalModelManager(new AudioSeparationModel(instrument));
        if (model.isModelDownload()) {
            separate(instrument, model.getModelFilePath());
            return;
        }
        model.initEngine(new DownloadCallback() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadStart() {
                SmartLog.i(TAG, "download separation model " + instrument);
            }

            @Override
            public void onDownloadSuccess() {
                // A new thread runs the separation, so the download callback returns without
                // waiting for it.
                new Thread(() -> separate(instrument, model.getModelFilePath())).start();
            }

            @Override
            public void onError(String errorId, String errorMsg) {
                SmartLog.e(TAG, "model download failed: " + errorMsg);
                fail(errorId);
            }
        });
    }

    private void separate(String instrument, String modelPath) {
        // With zipFilePath /data/out and instrument vocals, the result is /data/out_vocals.wav and
        // the other part is /data/out_vocals_rest.wav, which is deleted afterwards.
        String out = zipFilePath + "_" + instrument + ".wav";
        File rest = new File(zipFilePath + "_" + instrument + "_rest.wav");
        voiceSeparation = new VoiceSeparation();
        // Blocks until the engine finishes; voiceSeparation is set only for the length of this
        // call.
        voiceSeparation.separation(srcPath, out, rest.getPath(), modelPath);
        voiceSeparation = null;
        rest.delete();
        // This is checked after the engine returns, so a cancel during separation drops the result
        // and ends the task without any callback.
        if (cancelled) {
            return;
        }
        // A cancelled instrument was taken out of the list, so currentIndex already names the next.
        if (!canceledInstruments.contains(instrument)) {
            if (!new File(out).exists()) {
                // The task stops here, and the instruments after this one are never attempted.
                fail(String.valueOf(ERROR_SEPARATION));
                return;
            }
            SeparationBean bean = new SeparationBean(instrument, out);
            results.add(bean);
            callBack.onResult(bean);
            currentIndex++;
        }
        // Recursion goes on in the same thread, so each model already on the device adds a nested
        // call.
        separateNext();
    }

    private void fail(String errorCode) {
        // errorCode must be decimal text, because it is parsed to an int for the callback while
        // the text goes to analytics unchanged.
        callBack.onFail(Integer.parseInt(errorCode));
        reportResult(errorCode, false);
        listener.onComplete();
    }

    public void reportResult(String resultDetail, boolean isSuccess) {
        info.setEndTime(System.currentTimeMillis());
        info.setResultDetail(resultDetail);
        HianalyticsEventSeparation.postEvent(info, isSuccess);
    }
}
