/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): how far a
 * transfer has got: bytes in all and sent so far, percent done, and bytes per second.
 */
package com.huawei.hms.network.file.api;

public class Progress {
    private final long totalSize;
    private final long finishedSize;
    private final long speed;

    public Progress(long totalSize, long finishedSize, long speed) {
        this.totalSize = totalSize;
        this.finishedSize = finishedSize;
        this.speed = speed;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public long getSpeed() {
        return speed;
    }

    /** Percent done, 0 to 100; 100 for an empty transfer. */
    public int getProgress() {
        return totalSize <= 0 ? 100 : (int) (finishedSize * 100 / totalSize);
    }
}
