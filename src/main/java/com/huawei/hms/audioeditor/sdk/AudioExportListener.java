/*
 * Both outcomes follow one order: stamp the end time and result detail on the export's analytics
 * info, post it with a success flag, move the timeline back to startTimeStamp, then notify the
 * editor's export callback if one is set.
 */
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.hianalytics.impl.ExportAudioEvent;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.ExportAudioInfo;

/**
 * Ends an export: reports it to the editor's export callback and to analytics, and puts the
 * timeline back where it stood before the export.
 */
public class AudioExportListener {
    private final HuaweiAudioEditor editor;

    private final String outputPath;

    /**
     * The timeline position captured when the export began; both outcomes restore it.
     */
    private final long startTimeStamp;

    private final ExportAudioInfo exportAudioInfo;

    AudioExportListener(HuaweiAudioEditor editor, String outputPath, long startTimeStamp,
        ExportAudioInfo exportAudioInfo) {
        this.editor = editor;
        this.outputPath = outputPath;
        this.startTimeStamp = startTimeStamp;
        this.exportAudioInfo = exportAudioInfo;
    }

    public void onFinished(long duration) {
        exportAudioInfo.setEndTime(System.currentTimeMillis());
        exportAudioInfo.setDuration(duration);
        // "0" marks success; onFailed stores the error code here instead and sets no duration.
        exportAudioInfo.setResultDetail("0");
        ExportAudioEvent.postExportEvent(exportAudioInfo, true);
        // Without a timeline there is nothing to restore.
        if (editor.getTimeLine() != null) {
            editor.getTimeLine().setCurrentTime(startTimeStamp);
        }
        if (editor.exportCallback != null) {
            editor.exportCallback.onCompileFinished();
        }
    }

    public void onFailed(int errCode, String errMsg) {
        exportAudioInfo.setEndTime(System.currentTimeMillis());
        exportAudioInfo.setResultDetail(String.valueOf(errCode));
        ExportAudioEvent.postExportEvent(exportAudioInfo, false);
        if (editor.getTimeLine() != null) {
            editor.getTimeLine().setCurrentTime(startTimeStamp);
        }
        if (editor.exportCallback != null) {
            // The output path is appended to the message, so the callback sees something like "io
            // error /sdcard/out.wav".
            editor.exportCallback.onCompileFailed(errCode, errMsg + " " + outputPath);
        }
    }
}
