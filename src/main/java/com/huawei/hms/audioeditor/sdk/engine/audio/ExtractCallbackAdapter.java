/*
 * Forwards transform progress and outcomes to the caller's AudioExtractCallBack. On every terminal
 * event it clears the extractor's extracting flag and reports the result through
 * TransformEventReporter using the shared AudioTransformEvent. Cancel and failure remove the
 * output file, while success records its size. The client callback may be null, but extractor and
 * task are dereferenced without checks.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import com.huawei.hms.audioeditor.sdk.AudioExtractCallBack;
import com.huawei.hms.audioeditor.sdk.OnTransformCallBack;
import com.huawei.hms.audioeditor.sdk.codec.AudioTransformEvent;
import com.huawei.hms.audioeditor.sdk.codec.TransformEventReporter;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;

class ExtractCallbackAdapter implements OnTransformCallBack {
    final String outPutPath;

    final AudioExtractCallBack callback;

    final AudioExtractor extractor;

    final AudioTransformEvent task;

    ExtractCallbackAdapter(AudioExtractor hianalyticsEvent, AudioExtractCallBack audioExtractCallBack,
        String outPath, AudioTransformEvent codecAudioTask) {
        extractor = hianalyticsEvent;
        callback = audioExtractCallBack;
        outPutPath = outPath;
        task = codecAudioTask;
    }

    @Override
    public void onCancel() {
        extractor.extracting = false;
        if (callback != null) {
            callback.onCancel();
        }
        FileUtil.deleteFile(outPutPath);

        task.setEndTime(System.currentTimeMillis());
        // Cancellation is reported with the fixed result code 90001 and success with 0. Failure
        // passes the transform's own error code through.
        task.setResultDetail("90001");
        task.setInterfaceType("file");
        TransformEventReporter.report(task, false);
    }

    @Override
    public void onFail(int errCode, String msg) {
        String tag = AudioExtractor.TAG;
        extractor.extracting = false;
        if (callback != null) {
            // The client always receives 3005, whatever errCode is. The incoming errCode reaches
            // only the report below.
            callback.onFail(3005);
        }
        File file = new File(outPutPath);
        if (file.exists()) {
            boolean delete = file.delete();
            SmartLog.d(tag, "onFail delete : " + delete);
        }

        task.setEndTime(System.currentTimeMillis());
        task.setResultDetail(String.valueOf(errCode));
        task.setInterfaceType("file");
        TransformEventReporter.report(task, false);
    }

    @Override
    public void onProgress(int progress) {
        AudioExtractCallBack extractCallBack = callback;
        if (extractCallBack != null) {
            extractCallBack.onProgress(progress);
        }
    }

    @Override
    public void onSuccess(String outPath) {
        extractor.extracting = false;
        if (callback != null) {
            callback.onSuccess(outPath);
        }

        task.setEndTime(System.currentTimeMillis());
        File file = new File(outPath);
        if (file.exists()) {
            // The size is recorded in whole kilobytes, truncated, so a 2047-byte file is recorded
            // as 1.
            task.setSize(file.length() / 1024L);
        }
        task.setResultDetail("0");
        task.setInterfaceType("file");
        TransformEventReporter.report(task, true);
    }

}
