/*
 * Finishes an AudioTransformer conversion. Cancel, failure and success each clear isConverting,
 * pass the event to the transformer's transformCallback, delete sourcePath unless keepSource is
 * set, and file a TransformEventReporter event. Cancel and failure also remove the temporary file
 * at tempPath, and progress is remapped when the source is not kept.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import com.huawei.hms.audioeditor.sdk.OnTransformCallBack;
import com.huawei.hms.audioeditor.sdk.codec.AudioTransformEvent;
import com.huawei.hms.audioeditor.sdk.codec.TransformEventReporter;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;

class ExtractTransformCallback implements OnTransformCallBack {
    final AudioTransformer transformer;
    final boolean keepSource;
    final String sourcePath;
    final String tempPath;
    final AudioTransformEvent report;

    ExtractTransformCallback(
            AudioTransformer transformer,
            boolean keepSource, String sourcePath, String tempPath, AudioTransformEvent report) {
        this.transformer = transformer;
        this.keepSource = keepSource;
        this.sourcePath = sourcePath;
        this.tempPath = tempPath;
        this.report = report;
    }

    @Override
    public void onCancel() {
        transformer.isConverting = false;
        transformer.transformCallback.onCancel();
        transformer.cancelFlag.set(false);
        if (!keepSource) {
            FileUtil.deleteFile(sourcePath);
        }

        File file = new File(tempPath);
        if (file.exists()) {
            boolean delete = file.delete();
            SmartLog.w(AudioTransformer.TAG, "onCancel delete : " + delete);
        }

        //上报失败事件
        report.setEndTime(System.currentTimeMillis());
        // A cancellation is reported with the fixed result detail 90001 instead of an error code.
        report.setResultDetail("90001");
        report.setInterfaceType("file");
        TransformEventReporter.report(report, false);
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        transformer.isConverting = false;
        transformer.transformCallback.onFail(errorCode, errorMsg);
        if (!keepSource) {
            FileUtil.deleteFile(sourcePath);
        }
        File file = new File(tempPath);
        if (file.exists()) {
            boolean delete = file.delete();
            SmartLog.w(AudioTransformer.TAG, "onFail delete : " + delete);
        }

        //上报失败事件
        report.setEndTime(System.currentTimeMillis());
        report.setResultDetail(String.valueOf(errorCode));
        report.setInterfaceType("file");
        TransformEventReporter.report(report, false);
    }

    @Override
    public void onProgress(int progress) {
        if (keepSource) {
            transformer.transformCallback.onProgress(progress);
        } else {
            // Without keepSource, progress is mapped into 50 to 100, so 40 becomes 70 and 100
            // stays 100.
            transformer.transformCallback.onProgress(progress / 2 + 50);
        }
    }

    @Override
    public void onSuccess(String filePath) {
        transformer.isConverting = false;
        // The caller hears of success before the source is deleted and the event is filed.
        transformer.transformCallback.onSuccess(filePath);
        if (!keepSource) {
            FileUtil.deleteFile(sourcePath);
        }
        //上报成功事件
        report.setEndTime(System.currentTimeMillis());
        File outputFile = new File(filePath);
        if (outputFile.exists()) {
            // The size is stored in KiB by integer division, so 5000 bytes gives 4; if the file is
            // missing, the size keeps the value the report already held.
            report.setSize(outputFile.length() / 1024);
        }
        report.setResultDetail("0");
        report.setInterfaceType("file");
        TransformEventReporter.report(report, true);
    }
}
