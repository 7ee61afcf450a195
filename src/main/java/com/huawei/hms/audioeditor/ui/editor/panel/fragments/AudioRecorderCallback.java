/*
 * Forwards recorder progress and completion to AudioRecorderPanelFragment, posting UI updates to
 * the main thread and skipping them once the fragment has no activity.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;
import com.huawei.hms.audioeditor.ui.common.recorder.RecordListener;

class AudioRecorderCallback implements RecordListener {
    final AudioRecorderPanelFragment recorderPanel;

    AudioRecorderCallback(AudioRecorderPanelFragment fragment) {
        this.recorderPanel = fragment;
    }

    @Override
    public void onRecordingProgress(int maxAmplitude, float elapsed) {
        SmartLog.d("AudioRecorderPanelFragment", "" + maxAmplitude);
        // With no activity the fragment is detached, so the update is dropped.
        if (recorderPanel.getActivity() == null) {
            return;
        }
        recorderPanel.getActivity().runOnUiThread(() -> {
            // The long cast truncates elapsed to whole units.
            recorderPanel.updateElapsedTime((long) elapsed);
            recorderPanel.recorder.updateLevel(maxAmplitude);
        });
    }

    @Override
    public void onRecordingFinished() {
        // The recording flag is reset before the activity check, so it is cleared even when the UI
        // can no longer be updated.
        recorderPanel.isRecording = false; // 设置录制状态为关闭
        if (recorderPanel.getActivity() == null) {
            return;
        }
        recorderPanel.getActivity().runOnUiThread(() -> {
            recorderPanel.updateElapsedTime(recorderPanel.elapsedTime); // 更新倒计时时间
            recorderPanel.updateRecordButton(recorderPanel.isRecording); // 更本录制开关按钮的UI显示
        });
    }
}
