/*
 * Runs one command string through FFmpegKit asynchronously. The session's return code is turned
 * into exactly one of onComplete, onCancel or onError, with onProgress calls while the command
 * runs.
 */
package com.tools.audioeditor.ffmpeg;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;

/**
 * 异步执行 FFmpegKitUtils 生成的命令，一次一条。
 */
public class FFmpegKitInvoke {

    public static void asyncCommand(String cmd, FFmpegKitListener listener) {
        // No log callback is given; statistics time is the processed media position in
        // milliseconds, truncated to int.
        FFmpegKit.executeAsync(cmd, session -> {
            ReturnCode returnCode = session.getReturnCode();
            if (ReturnCode.isSuccess(returnCode)) {
                listener.onComplete();
            } else if (ReturnCode.isCancel(returnCode)) {
                listener.onCancel();
            } else {
                // On failure the listener gets the session's whole console output.
                listener.onError(session.getOutput());
            }
        }, null, statistics -> listener.onProgress((int) statistics.getTime()));
    }

    /**
     * 取消正在执行的命令，之后回调 onCancel
     */
    public static void stopCommand() {
        FFmpegKit.cancel();
    }
}
