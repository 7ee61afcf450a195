package com.huawei.hms.audioeditor.sdk;

/**
 * Runs on the engine thread: moves the timeline to the time, returns the engine to IDLE and calls
 * back.
 */
class SeekTask implements Runnable {
    private final HuaweiAudioEditor editor;

    private final long time;

    private final HAETimeLine timeLine;

    private final HuaweiAudioEditor.SeekCallback callback;

    SeekTask(HuaweiAudioEditor editor, long time, HAETimeLine timeLine, HuaweiAudioEditor.SeekCallback callback) {
        this.editor = editor;
        this.time = time;
        this.timeLine = timeLine;
        this.callback = callback;
    }

    @Override
    public void run() {
        timeLine.seek(time);
        if (editor.getState() == HuaweiAudioEditor.State.SEEK) {
            editor.stateMachine.pause();
        }
        if (callback != null) {
            callback.onSeekFinished();
        }
    }
}
