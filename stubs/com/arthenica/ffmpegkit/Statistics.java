// Stand-in for ffmpeg-kit's com.arthenica.ffmpegkit.Statistics: the progress of a running command.
package com.arthenica.ffmpegkit;

public class Statistics {

    private final double time;

    Statistics(double time) {
        this.time = time;
    }

    /** Media time processed so far, in milliseconds. */
    public double getTime() {
        return time;
    }
}
