// Stand-in for ffmpeg-kit's com.arthenica.ffmpegkit.LogCallback. Only its type is used here (the
// wrapper passes none); the log is kept in FFmpegSession.getOutput().
package com.arthenica.ffmpegkit;

public interface LogCallback {
}
