package com.huawei.hms.audioeditor.sdk;

/**
 * Handle on the editor's timeline.
 */
class TimeLineWrapper {
    final HAETimeLine timeLine;

    TimeLineWrapper(HAETimeLine timeLine) {
        this.timeLine = timeLine;
    }
}
