package com.huawei.hms.audioeditor.sdk;

import java.util.concurrent.CountDownLatch;

/**
 * Runs on the engine thread when the editor stops: frees the timeline's player and decoders.
 */
class StopTask implements Runnable {
    private final HuaweiAudioEditor editor;

    private final CountDownLatch latch;

    StopTask(HuaweiAudioEditor editor, CountDownLatch latch) {
        this.editor = editor;
        this.latch = latch;
    }

    @Override
    public void run() {
        HAETimeLine timeLine = editor.getTimeLine();
        if (timeLine != null) {
            timeLine.release();
        }
        latch.countDown();
    }
}
