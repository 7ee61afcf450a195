package com.huawei.hms.audioeditor.sdk;

/**
 * One playback step per timer period: plays the slice at the current time, reports progress and
 * moves on, and at the end position stops the timer and reports onPlayFinished.
 */
class PlayTask implements Runnable {
    private final HuaweiAudioEditor editor;

    private final HAETimeLine timeLine;

    private final long endPosition;

    private AudioTimer timer;

    PlayTask(HuaweiAudioEditor editor, HAETimeLine timeLine, long endPosition) {
        this.editor = editor;
        this.timeLine = timeLine;
        this.endPosition = endPosition;
    }

    void setTimer(AudioTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        if (editor.getState() != HuaweiAudioEditor.State.PLAY) {
            return;
        }
        long current = timeLine.getCurrentTime();
        long length = Math.min(HuaweiAudioEditor.TIMER_PLAY_PERIOD, endPosition - current);
        if (length > 0) {
            timeLine.play(current, length);
            timeLine.setCurrentTime(current + length);
            if (editor.playCallback != null) {
                editor.playCallback.onPlayProgress(current + length);
            }
        }
        if (current + length >= endPosition) {
            timer.cancel();
            editor.stateMachine.pause();
            if (editor.playCallback != null) {
                editor.playCallback.onPlayFinished();
            }
        }
    }
}
