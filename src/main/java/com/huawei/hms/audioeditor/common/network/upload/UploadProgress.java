/*
 * Holds one snapshot of an upload's state: total size, finished size, speed and an integer
 * progress value. UploadUtil's callback adapter builds a new instance for every progress callback
 * from the file library, copies the four values in, logs it with toString and hands it to
 * UpLoadEventListener.onUploading. The fields are package-private, so code in this package can
 * also set them without the setters.
 */
package com.huawei.hms.audioeditor.common.network.upload;

import com.huawei.hms.audioeditor.sdk.text.StringBuilders;

/**
 * UploadProgress
 */
public class UploadProgress {
    long totalSize;
    int progress;
    long speed;
    long finishedSize;

    /**
     * Get FinishedSize
     *
     * @return long
     */
    public long getFinishedSize() {
        return finishedSize;
    }

    /**
     * Get Progress
     *
     * @return int
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Get Speed
     *
     * @return long
     */
    public long getSpeed() {
        return speed;
    }

    /**
     * Get TotalSize
     *
     * @return long
     */
    public long getTotalSize() {
        return totalSize;
    }

    /**
     * setFinishedSize
     *
     * @param finishedSize finishedSize
     */
    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    /**
     * setProgress
     *
     * @param progress progress
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * setSpeed
     *
     * @param speed speed
     */
    public void setSpeed(long speed) {
        this.speed = speed;
    }

    /**
     * setTotalSize
     *
     * @param totalSize totalSize
     */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Builds the log line through StringBuilders in the order progress, totalSize, finishedSize,
     * speed.
     */
    @Override
    public String toString() {
        return StringBuilders.newBuilder("UploadProgress{")
                .append("progress=")
                .append(progress)
                .append(", ")
                .append("totalSize=")
                .append(totalSize)
                .append(", ")
                .append("finishedSize=")
                .append(finishedSize)
                .append(", ")
                .append("speed=")
                .append(speed)
                .append('}')
                .toString();
    }
}
