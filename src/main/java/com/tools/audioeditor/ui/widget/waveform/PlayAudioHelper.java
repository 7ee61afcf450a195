/*
 * Controls playback of the clip editor's timeline through a HuaweiAudioEditor. The state checks
 * ask the editor each time, and release pauses playback and removes the play callback.
 */
package com.tools.audioeditor.ui.widget.waveform;

import com.huawei.hms.audioeditor.sdk.HAETimeLine;
import com.huawei.hms.audioeditor.sdk.HuaweiAudioEditor;

/**
 * Plays the clip editor's timeline.
 */
public class PlayAudioHelper {
    private final HuaweiAudioEditor mEditor;

    private final HAETimeLine mTimeLine;

    public PlayAudioHelper(HuaweiAudioEditor editor, HAETimeLine timeLine) {
        mEditor = editor;
        mTimeLine = timeLine;
    }

    public void setOnPlayListener(OnAudioPlayListener listener) {
        mEditor.setPlayCallback(listener);
    }

    public HuaweiAudioEditor.State getState() {
        return mEditor.getState();
    }

    public boolean isPlay() {
        return getState() == HuaweiAudioEditor.State.PLAY;
    }

    public boolean isStop() {
        return getState() == HuaweiAudioEditor.State.STOP;
    }

    public void pauseTimeLine() {
        mEditor.pauseTimeLine();
    }

    public void seekTime(long timeMs) {
        mEditor.seekTimeLine(timeMs);
    }

    /**
     * Plays from the current position to the end.
     */
    public void continuePlayAudio() {
        // The start comes from the timeline's current time, so an earlier seek or pause decides
        // where playback resumes.
        mEditor.playTimeLine(mTimeLine.getCurrentTime(), mTimeLine.getEndTime());
    }

    public void release() {
        // Playback is paused only if it is running. The callback is then cleared so no further
        // play events reach the listener.
        if (isPlay()) {
            pauseTimeLine();
        }
        mEditor.setPlayCallback(null);
    }
}
