/*
 * Relays a transform's events to the transformer's mainHandler as messages whose what codes, 1001
 * to 1004, are the ones TransformHandler dispatches. Cancel, failure and success clear
 * isTransforming, and cancel and failure delete the file at inputPath. Report events are filed
 * only when keepSource is false. The exception is a failure with keepSource set, which files a new
 * record built by createTransformRecord.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import android.os.Message;

import com.huawei.hms.audioeditor.sdk.OnTransformCallBack;
import com.huawei.hms.audioeditor.sdk.codec.AudioTransformEvent;
import com.huawei.hms.audioeditor.sdk.codec.TransformEventReporter;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioTransformConfig;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;

class FileTransformCallback implements OnTransformCallBack {
    final AudioTransformer transformer;
    final String inputPath;
    final boolean keepSource;
    final AudioTransformEvent report;
    final String outputPath;
    final String outputName;
    final HAEAudioTransformConfig config;

    FileTransformCallback(AudioTransformer transformer, String inputPath, boolean keepSource, AudioTransformEvent report, String outputPath, String outputName, HAEAudioTransformConfig config) {
        this.transformer = transformer;
        this.inputPath = inputPath;
        this.keepSource = keepSource;
        this.report = report;
        this.outputPath = outputPath;
        this.outputName = outputName;
        this.config = config;
    }

    @Override
    public void onCancel() {
        transformer.isTransforming = false;
        // inputPath is deleted on cancel and failure, but success leaves it in place.
        File file = new File(inputPath);
        if (file.exists()) {
            boolean delete = file.delete();
            SmartLog.i(AudioTransformer.TAG, "onCancel delete : " + delete);
        }
        transformer.mainHandler.obtainMessage(1004).sendToTarget();

        if (!keepSource) {
            report.setEndTime(System.currentTimeMillis());
            report.setResultDetail("90001");
            report.setInterfaceType("file");
            TransformEventReporter.report(report, false);
        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        transformer.isTransforming = false;
        File file = new File(inputPath);
        if (file.exists()) {
            boolean delete = file.delete();
            SmartLog.w(AudioTransformer.TAG, "onFail delete : " + delete);
        }
        // Only the what code is sent, so errorCode and errorMsg never reach the handler.
        transformer.mainHandler.obtainMessage(1002).sendToTarget();

        //上报失败事件
        if (!keepSource) {
            report.setEndTime(System.currentTimeMillis());
            report.setResultDetail(String.valueOf(errorCode));
            report.setInterfaceType("file");
            TransformEventReporter.report(report, false);
        } else {
            // With keepSource set, the constructor's report is not used: a new record is built
            // from outputPath, outputName and config, and its size comes from that file's length,
            // which File.length gives as 0 if the file is missing.
            AudioTransformEvent transformReport = transformer.createTransformRecord(outputPath,
                    outputName, config);
            // Here the size is recorded in KiB, as on the success path.
            transformReport.setSize(new File(outputPath).length() / 1024);
            transformReport.setEndTime(System.currentTimeMillis());
            transformReport.setResultDetail(String.valueOf(errorCode));
            transformReport.setInterfaceType("file");
            TransformEventReporter.report(transformReport, false);
        }
    }

    @Override
    public void onProgress(int progress) {
        Message message = transformer.mainHandler.obtainMessage(
                1001);
        // The progress value travels in arg1, which TransformHandler passes to onProgress
        // unchanged.
        message.arg1 = progress;
        message.sendToTarget();
    }

    @Override
    public void onSuccess(String filePath) {
        transformer.isTransforming = false;
        // The output path travels in obj and is cast back to String for onSuccess on the handler
        // side.
        transformer.mainHandler.obtainMessage(
                1003,
                filePath).sendToTarget();

        // With keepSource set, this path files no success event.
        if (!keepSource) {
            //上报成功事件
            report.setEndTime(System.currentTimeMillis());
            File outputFile = new File(filePath);
            if (outputFile.exists()) {
                report.setSize(outputFile.length() / 1024);
            }
            report.setResultDetail("0");
            report.setInterfaceType("file");
            TransformEventReporter.report(report, true);
        }

    }
}
