/*
 * Runs FFmpeg-style command lines through native code on a background thread and passes progress
 * to a Java callback. execute starts a thread that takes a class-wide lock, so commands run one at
 * a time, and that stores the callback in a static field while its command runs.
 * onProgressCallback, which is exposed to native code, turns a position and a duration into a
 * percentage, and cancelTask passes a cancel flag down to native code.
 */
package com.huawei.hms.audioeditor.sdk.ffmepg;

import com.huawei.hms.audioeditor.sdk.OnTransformCallBack;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class FFmpegCmd {
    /**
     * Each worker thread holds this lock for its whole run, so a second command waits until the
     * first one ends.
     */
    private static final Object lock = new Object();
    private static OnTransformCallBack progressCallback;

    static {
        System.loadLibrary("HuaweiAudioEditCreativity");
    }

    /**
     * Entrance of FFmpeg command
     *
     * @param command cmd
     * @param onTransformCallBack call back
     */
    public static void execute(String[] command, AtomicBoolean finished, OnTransformCallBack onTransformCallBack) {
        new Thread(() -> {
            synchronized (lock) {
                progressCallback = onTransformCallBack;
                File outputFile = new File(command[command.length - 1]);
                SmartLog.d("FFmpegCmd","execute start, path:" + outputFile.getName());
                // A finished flag that is already set before run means the task was cancelled
                // while waiting: report a cancel, clear the flag and skip the native call.
                if (finished.get()) {
                    if (onTransformCallBack != null) {
                        onTransformCallBack.onCancel();
                    }
                    finished.set(false);
                    progressCallback = null;
                    return;
                }
                int result = run(command.length, command);
                SmartLog.i("FFmpegCmd", "result is: " + result);
                if (onTransformCallBack != null) {
                    if (result == 0) {
                        onTransformCallBack.onSuccess(command[command.length - 1]);
                    } else if (result == 3) {
                        onTransformCallBack.onCancel();
                        finished.set(false);
                    } else {
                        SmartLog.e("FFmpegCmd", "unknow result is: " + result);
                        onTransformCallBack.onFail(result, "the format not support");
                    }
                }
                progressCallback = null;
            }
        }).start();
    }

    /**
     * Exposed interface to JNI
     *
     * @param osd Message for reporting conversion progress
     */
    public static void onProgressCallback(int osd, int osd2, int state) {
        SmartLog.i("FFmpegCmd", "onProgressCallback position:" + osd + " duration:" + osd2 + " state:" + state);
        // Drops reports where the position is past a positive duration.
        if (osd > osd2 && osd2 > 0) {
            return;
        }

        OnTransformCallBack callback = progressCallback;
        if (callback == null) {
            return;
        }

        if (osd <= 0 || osd2 <= 0) {
            callback.onProgress(osd);
        } else {
            int progress = (osd * 100) / osd2;
            // Example: 150 of 300 gives 50 and is always passed on; 300 of 300 gives 100, which is
            // held back unless state is 2 or 3.
            if (progress >= 100 && state != 2 && state != 3) {
                return;
            }
            callback.onProgress(progress);
        }
    }

    /**
     * Cancel FFmpeg command task
     *
     * @param isCancel whether to cancel
     */
    public static void cancelTask(boolean isCancel) {
        SmartLog.i("FFmpegCmd", "cancelTask: " + isCancel);
        cancelTaskJni(isCancel ? 1 : 0);
    }

    private static native void cancelTaskJni(int cancel);

    public static native int run(int argc, String[] argv);
}
