package com.huawei.hms.audioeditor.ui.common.recorder;

/**
 * Hears a recording of {@link AudioRecorder}, on its recording thread.
 */
public interface RecordListener {
    /**
     * After each buffer read from the microphone.
     *
     * @param maxAmplitude the buffer's peak (0 to 32767)
     * @param elapsed milliseconds recorded so far
     */
    void onRecordingProgress(int maxAmplitude, float elapsed);

    /**
     * The recording has ended (stopped, or the microphone failed) and its file is complete.
     */
    void onRecordingFinished();
}
