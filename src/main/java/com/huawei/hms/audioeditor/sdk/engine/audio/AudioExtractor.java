/*
 * A singleton that pulls the audio track out of a video file into a .wav file by running an FFmpeg
 * command. extractAudio checks its arguments in a fixed order. At the first failure it calls the
 * callback's onFail with a numeric code and returns. Once every check passes, it builds a report
 * event and starts FFmpegCmd.execute with an ExtractCallbackAdapter, which is given this instance.
 * While the volatile extracting flag is set, a second extraction is refused; cancel only asks
 * FFmpegCmd to stop its task.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.sdk.AudioExtractCallBack;
import com.huawei.hms.audioeditor.sdk.codec.AudioTransformEvent;
import com.huawei.hms.audioeditor.sdk.codec.TransformEventReporter;
import com.huawei.hms.audioeditor.sdk.ffmepg.FFmpegCmd;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extracts the audio track of a video into a wav file.
 */
public class AudioExtractor {
    static final String TAG = "e";
    private static volatile AudioExtractor instance;

    /**
     * flag indicates whether audio is in extracting
     */
    volatile boolean extracting = false;

    private AudioExtractor() {
    }


    /**
     * get AudioExtractor instance
     *
     * @return AudioExtractor instance
     */
    public static AudioExtractor getInstance() {
        // Double-checked locking: the volatile field lets this unlocked read see a fully built
        // instance, and the second check inside the lock stops two threads from each constructing
        // one.
        if (instance == null) {
            synchronized (AudioExtractor.class) {
                if (instance == null) {
                    instance = new AudioExtractor();
                }
            }
        }
        return instance;
    }

    /**
     * cancel the audio extract task
     */
    public void cancel() {
        FFmpegCmd.cancelTask(true);
    }

    /**
     * Extract audio from video.
     *
     * @param context        the context
     * @param inVideoPath    the input video path
     * @param outAudioDir    output audio path
     * @param outAudioName   output audio name
     * @param audioExtractCb audio extract callback
     */
    public void extractAudio(Context context, String inVideoPath, String outAudioDir, String outAudioName,
                             AudioExtractCallBack audioExtractCb) {
        // This early check runs without the lock, so a busy extractor fails with 3001 before any
        // file work; it is repeated under the lock before the flag is set.
        if (rejectWhileExtracting(audioExtractCb)) {
            return;
        }

        // Paths and the name are trimmed before their emptiness checks, so a value made only of
        // spaces counts as empty.
        if (inVideoPath != null) {inVideoPath = inVideoPath.trim();}
        if (TextUtils.isEmpty(inVideoPath)) {
            SmartLog.e(TAG, "inVideoPath mustn't be null!");
            if (audioExtractCb != null) {
                audioExtractCb.onFail(2003);
            }
            return;
        }

        if (outAudioDir != null) {outAudioDir = outAudioDir.trim();}
        if (TextUtils.isEmpty(outAudioDir)) {
            if (audioExtractCb != null) {
                audioExtractCb.onFail(1005);
            }
            return;
        }

        File fileTmp = new File(outAudioDir);
        // Because && binds before ||, this fails with 3006 when the directory is missing and
        // mkdirs cannot create it, or when the path exists but is not a directory.
        if ((!fileTmp.exists()) && (!fileTmp.mkdirs()) || (!fileTmp.isDirectory())) {
            if (audioExtractCb != null) {
                audioExtractCb.onFail(3006);
            }
            return;
        }

        if (outAudioName != null) {outAudioName = outAudioName.trim();}
        // An empty name is allowed and replaced below, while a nonempty one must pass
        // FileUtil.isFileNameAvable; "clip" becomes clip.wav, and an empty name becomes a
        // yyyy-MM-dd- date prefix, then the epoch milliseconds, then .wav.
        if (!TextUtils.isEmpty(outAudioName) && !FileUtil.isFileNameAvable(outAudioName)) {
            if (audioExtractCb != null) {
                audioExtractCb.onFail(3007);
            }
            return;
        }

        // create output audio path
        String audioFileName = TextUtils.isEmpty(outAudioName) ? new StringBuilder()
                .append(new SimpleDateFormat("yyyy-MM-dd-").format(new Date()))
                .append(System.currentTimeMillis())
                .append(".wav").toString() : outAudioName + ".wav";

        // The input must hold audio that HmcAudioEncoder.getAudioInfo reports as valid, otherwise
        // 3004.
        if (!HmcAudioEncoder.getAudioInfo(inVideoPath).isValidAudio()) {
            if (audioExtractCb != null) {
                audioExtractCb.onFail(3004);
            }
            return;
        }

        // checkWritePermission
        boolean checkWritePermission = FileUtil.checkFileWritePermission(outAudioDir, System.currentTimeMillis() + ".wav");
        // The write probe uses its own millisecond-based file name inside outAudioDir, not
        // audioFileName.
        if (!checkWritePermission) {
            SmartLog.e(TAG, "no StoragePermission!");
            if (audioExtractCb != null) {
                audioExtractCb.onFail(2002);
            }
            return;
        }

        // fail if the output audio file already exists
        File outputAudio = new File(outAudioDir, audioFileName);
        if (outputAudio.exists()) {
            if (audioExtractCb != null) {
                audioExtractCb.onFail(1006);
            }
            return;
        }

        //开始扒音
        String outPath = outputAudio.getPath();
        // -vn drops the video stream, and FFmpeg picks the output format from the .wav extension
        // of outPath.
        String cmd[] = {"ffmpeg", "-i", inVideoPath, "-vn", outPath};

        // create the extraction report
        AudioTransformEvent extractReport = new AudioTransformEvent();
        extractReport.setStartTime(System.currentTimeMillis());
        extractReport.setInputFormat(FileUtil.getFileExtensionName(inVideoPath));
        extractReport.setOutputFormat("wav");
        // The size starts at 0; the adapter receives this report together with outPath.
        extractReport.setSize(0);
        // Checking and setting the flag together under the lock means that of two calls that both
        // passed the first check, only one sets it and the other gets 3001.
        synchronized (this) {
            if (rejectWhileExtracting(audioExtractCb)) {
                return;
            }
            extracting = true;
        }
        // A new AtomicBoolean is passed for each run; results go to the adapter, which holds this
        // extractor, the caller's callback, outPath and the report.
        FFmpegCmd.execute(cmd,
                new AtomicBoolean(), new ExtractCallbackAdapter(this, audioExtractCb, outPath, extractReport));
    }

    /**
     * Returns true after reporting 3001 to a non-null callback when the flag is set; otherwise
     * returns false and reports nothing.
     */
    private boolean rejectWhileExtracting(AudioExtractCallBack audioExtractCb) {
        if (!extracting) {
            return false;
        }
        SmartLog.e(TAG, "ExtractAudios in working!");
        if (audioExtractCb != null) {
            audioExtractCb.onFail(3001);
        }
        return true;
    }
}
