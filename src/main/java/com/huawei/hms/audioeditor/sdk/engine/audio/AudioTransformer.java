/*
 * Detects audio properties and converts or re-encodes audio files by building ffmpeg argument
 * arrays and passing them to FFmpegCmd.execute together with a shared cancel flag. One lazily
 * created instance holds the caller's callbacks, two busy flags and a main-looper handler.
 * convertAudio and transformToFormat check paths and the target format, then call
 * runConvertCommand. transformAudio checks the config against per-format tables. It copies the
 * file when nothing would change, runs runTransformCommand directly for mp3, wav or flac sources,
 * and otherwise first converts into the cache directory through convertAudio with a delegating
 * callback. getAudioFormat fills an HAEAudioFormat from HmcAudioEncoder, falls back to a media
 * extractor, and reports each probe on a background thread.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.common.utils.AudioInfoConvertUtil;
import com.huawei.hms.audioeditor.sdk.OnTransformCallBack;
import com.huawei.hms.audioeditor.sdk.codec.AudioTransformEvent;
import com.huawei.hms.audioeditor.sdk.codec.TransformEventReporter;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioFormat;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioTransformConfig;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioType;
import com.huawei.hms.audioeditor.sdk.ffmepg.FFmpegCmd;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AudioTransformer provides the audio functions, such as audio conversion,
 * transcoding, and format detection. You can call the functions to implement audio transcoding.
 */
public class AudioTransformer {
    static final String TAG = "k";

    /**
     * Audio transformation callback.
     */
    OnTransformCallBack transformCallback;

    /**
     * Audio conversion callback.
     */
    OnTransformCallBack convertCallback;
    /**
     * Set to true by runConvertCommand just before ffmpeg starts; while it is true,
     * checkInputValid rejects convertAudio and transformToFormat with code 8001.
     */
    boolean isTransforming = false;
    /**
     * Set to true by runTransformCommand just before ffmpeg starts; transformAudio rejects a new
     * re-encode with code 8001 while it is true.
     */
    boolean isConverting = false;
    /**
     * Handler bound to the main looper and given this instance; runConvertCommand posts message
     * 1004 to it when a pending cancel stops a conversion before it starts.
     */
    Handler mainHandler = new TransformHandler(this, Looper.getMainLooper());
    /**
     * Shared between cancel(), both run methods and the running ffmpeg task. A run method that
     * finds it set treats this as a cancel and resets it to false, so the next call can run.
     */
    AtomicBoolean cancelFlag = new AtomicBoolean();

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance to another thread.
     */
    private static volatile AudioTransformer instance;

    /**
     * Used only as a membership test on the requested channel count in transformAudio; a count not
     * in the list fails with code 2008.
     */
    private static final List<Integer> SUPPORTED_CHANNELS = new PairIdList();

    private AudioTransformer() {
    }

    /**
     * Picks the ffmpeg arguments from the output path's suffix only; config is not used in the
     * command and is only forwarded to the completion callback.
     */
    private void runConvertCommand(boolean deleteOriginFile, HAEAudioTransformConfig config,
            String audioPath, String outAudioPath) {
        String[] cmd = null;
        // For m4a output, -vn drops any video stream so that only the audio is written.
        if (outAudioPath.endsWith("m4a")) {
            cmd = new String[] {"ffmpeg", "-i", audioPath, "-vn", outAudioPath};
        } else if (outAudioPath.endsWith("pcm")) {
            // Raw pcm output carries no header, so the layout is fixed explicitly: 44100 Hz, 2
            // channels, signed 16-bit little-endian samples.
            cmd = new String[] {"ffmpeg", "-i", audioPath, "-ar", "44100", "-ac", "2", "-f", "s16le", outAudioPath};
        } else {
            // Any other suffix lets ffmpeg choose the muxer and codec from the output file
            // extension.
            cmd = new String[] {"ffmpeg", "-i", audioPath, outAudioPath};
        }

        // start report
        AudioTransformEvent recordEvent = new AudioTransformEvent();
        recordEvent.setStartTime(System.currentTimeMillis());
        String inputFormat = FileUtil.getFileExtensionName(audioPath);
        recordEvent.setInputFormat(inputFormat);
        recordEvent.setOutputFormat(FileUtil.getFileExtensionName(outAudioPath));
        // Size starts at 0 here; the event is handed to FileTransformCallback, which receives it
        // after ffmpeg finishes.
        recordEvent.setSize(0);

        // A cancel requested before this point is consumed here. The main handler is notified
        // instead of calling the callback directly, and the flag is reset so later conversions are
        // not cancelled as well.
        if (cancelFlag.get()) {
            Message msg = mainHandler.obtainMessage(1004);
            msg.sendToTarget();
            cancelFlag.set(false);
            return;
        }

        // The busy flag is raised before execute so that a second convertAudio call that arrives
        // during the run is rejected by checkInputValid.
        isTransforming = true;
        FFmpegCmd.execute(cmd, cancelFlag,
                new FileTransformCallback(this, outAudioPath, deleteOriginFile, recordEvent, audioPath, outAudioPath, config));
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two racing threads from each creating an instance.
     */
    public static AudioTransformer getInstance() {
        if (instance == null) {
            synchronized (AudioTransformer.class) {
                if (instance == null) {
                    instance = new AudioTransformer();
                }
            }
        }

        return instance;
    }

    /**
     * Runs on a new thread so that getAudioFormat returns without waiting for the report. Size is
     * reported in KiB by integer division, so a 3000-byte file reports 1. A valid probe gives
     * result "0" and an invalid one "90000".
     */
    private void reportFileInfo(String inAudioPath, HAEAudioFormat audioInfo) {
        new Thread(() -> {
            AudioTransformEvent recordEvent = new AudioTransformEvent();
            recordEvent.setStartTime(System.currentTimeMillis());
            String inputFormat = FileUtil.getFileExtensionName(inAudioPath);
            recordEvent.setInputFormat(inputFormat);
            File file = new File(inAudioPath);
            if(file.exists()) {
                recordEvent.setSize(file.length()/1024);
            }
            recordEvent.setEndTime(System.currentTimeMillis());
            if(audioInfo.isValidAudio()) {
                recordEvent.setResultDetail("0");
            } else {
                recordEvent.setResultDetail("90000");
            }
            recordEvent.setInterfaceType("file");
            TransformEventReporter.report(recordEvent, false);
        }).start();
    }

    /**
     * Cancel conversion.
     */
    public void cancel() {
        // Signals FFmpegCmd and then raises the shared flag. If no task is running, the flag stays
        // set and the next runConvertCommand or runTransformCommand consumes it and cancels itself
        // immediately.
        FFmpegCmd.cancelTask(true);
        cancelFlag.set(true);
        SmartLog.i(TAG, "cancel when isConverting: " + isConverting + " isTansforming: " + isTransforming);
    }

    /**
     * Re-encodes with explicit parameters: -y overwrites the output, -ac sets channels, -ar sets
     * sample rate and -b:a sets bit rate. For example, a config of 2 channels, 44100 Hz and 128000
     * gives "-ac 2 -ar 44100 -b:a 128000".
     */
    void runTransformCommand(String inAudioPath, String outAudioPath,
            HAEAudioTransformConfig audioTransformConfig, boolean deleteOriginFile) {
        String[] cmd = new String[] {"ffmpeg", "-y", "-i", inAudioPath, "-ac",
                String.valueOf(audioTransformConfig.getChannels()), "-ar", String.valueOf(audioTransformConfig.getSampleRate()),
                "-b:a", String.valueOf(audioTransformConfig.getBitRate()), outAudioPath};
        // start report
        AudioTransformEvent recordEvent = createTransformRecord(inAudioPath, outAudioPath, audioTransformConfig);
        // Unlike the convert path, a pending cancel here calls transformCallback.onCancel directly
        // on the calling thread rather than going through the main handler.
        if(cancelFlag.get()) {
            SmartLog.i(TAG, "isTransformCancel is true");
            if (transformCallback != null) {
                transformCallback.onCancel();
            }
            cancelFlag.set(false);
            return;
        }
        isConverting = true;
        FFmpegCmd.execute(cmd, cancelFlag, new ExtractTransformCallback(this, deleteOriginFile, inAudioPath,
                outAudioPath, recordEvent));
    }

    /**
     * Obtain various attributes from an audio file, including
     * the audio sampling rate, bit rate, number of channels, bit depth, format and duration.
     *
     * @param inAudioPath Path of an audio file to be obtained.
     * @return HAEAudioFormat Encapsulated audio parameter information class
     */
    public HAEAudioFormat getAudioFormat(String inAudioPath) {
        // Empty or missing paths return an invalid result without starting a report.
        HAEAudioFormat audioInfo = new HAEAudioFormat();
        if (TextUtils.isEmpty(inAudioPath)) {
            audioInfo.setValidAudio(false);
            SmartLog.e(TAG, "input path is illegal");
            return audioInfo;
        }
        File file = new File(inAudioPath);
        if (!file.exists()) {
            audioInfo.setValidAudio(false);
            SmartLog.e(TAG, "input path is not exit");
            return audioInfo;
        }
        audioInfo = HmcAudioEncoder.getAudioInfo(inAudioPath);
        // A format name that contains a comma is replaced by the file's extension, so later
        // lookups such as SUPPORT_SAMPLE_RATE in transformAudio use a single name.
        if (!TextUtils.isEmpty(audioInfo.getFormat()) && audioInfo.getFormat().contains(",")) {
            SmartLog.w(TAG, "the format is:"+audioInfo.getFormat());
            String format = FileUtil.getFileExtensionName(inAudioPath);
            audioInfo.setFormat(format);
        }
        // Fast path: when every field from HmcAudioEncoder is positive and the bit depth is not 2,
        // only the bit depth is mapped through AudioInfoConvertUtil.getSampleDep before returning.
        // A bit depth of 2 always goes on to the extractor below.
        if (audioInfo.getDuration() > 0 && audioInfo.getBitRate() > 0
                && audioInfo.getSampleRate() > 0 && audioInfo.getChannels() > 0
                && audioInfo.getBitDepth() != 2) {
            int bitDepth = audioInfo.getBitDepth();
            bitDepth = AudioInfoConvertUtil.getSampleDep(bitDepth);
            audioInfo.setBitDepth(bitDepth);
            reportFileInfo(inAudioPath, audioInfo);
            return audioInfo;
        }

        // Extractor fallback; each field below is filled from it only when the first probe left it
        // unset or non-positive.
        DataSourceExtractor extractor = new DataSourceExtractor(inAudioPath);

        if (audioInfo.getDuration() <= 0) {
            long duration = extractor.getDuration();
            audioInfo.setDuration(duration);
        }

        MediaFormat audioFormat = extractor.format;
        // With no MediaFormat, only the extractor duration can have been added, and the result is
        // returned as it is apart from the bit-depth mapping.
        if (audioFormat == null) {
            SmartLog.e(TAG, "file does not have audioFormat");
            reportFileInfo(inAudioPath, audioInfo);
            int bitDepth = audioInfo.getBitDepth();
            bitDepth = AudioInfoConvertUtil.getSampleDep(bitDepth);
            audioInfo.setBitDepth(bitDepth);
            return audioInfo;
        }
        if (audioInfo.getSampleRate() <= 0 && audioFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            int sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            audioInfo.setSampleRate(sampleRate);
        }
        if (audioInfo.getChannels() <= 0
                && audioFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            int channels = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            audioInfo.setChannels(channels);
        }
        // A bit depth of 2 is replaced by the extractor's raw bits-per-sample value without
        // mapping; any other value, or a missing key, goes through getSampleDep as on the fast
        // path.
        if (audioInfo.getBitDepth() == 2
                && audioFormat.containsKey("bits-per-sample")) {
            int bitDepth = audioFormat.getInteger("bits-per-sample");
            audioInfo.setBitDepth(bitDepth);
        } else {
            int bitDepth = audioInfo.getBitDepth();
            bitDepth = AudioInfoConvertUtil.getSampleDep(bitDepth);
            audioInfo.setBitDepth(bitDepth);
        }
        if (audioInfo.getBitRate() <= 0 && audioFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
            int bitRate = audioFormat.getInteger(MediaFormat.KEY_BIT_RATE);
            audioInfo.setBitRate(bitRate);
        }

        // Last resort: bit rate is derived as sample rate × channels × bit depth. For example,
        // 44100 Hz stereo at a bit depth of 16 gives 1411200; it stays 0 if any factor is 0.
        if (audioInfo.getBitRate() <= 0) {
            int bitRate = audioInfo.getSampleRate() * audioInfo.getChannels() * audioInfo.getBitDepth();
            audioInfo.setBitRate(bitRate);
        }
        reportFileInfo(inAudioPath, audioInfo);
        return audioInfo;
    }

    /**
     * Obtain an audio file converted to a specified format.
     *
     * @param context   Context
     * @param inAudioPath Input path of an audio file
     * @param outAudioPath Output path of the audio file
     * @param deleteOriginFile Whether to delete the original file
     * @param audioTransformConfig Encapsulated output audio file configuration class
     * @param callback Callback
     */
    public void convertAudio(Context context, String inAudioPath, String outAudioPath, boolean deleteOriginFile,
                             HAEAudioTransformConfig audioTransformConfig, OnTransformCallBack callback) {
        // checkInputValid returns true when it has already reported a failure to the callback, so
        // the method only returns here.
        if(checkInputValid(context, inAudioPath, callback))
        {
            return;
        }

        if (TextUtils.isEmpty(outAudioPath)) {
            SmartLog.e(TAG, "outAudioPath is null");
            if (callback != null) {
                callback.onFail(2004, "outAudioPath is null");
            }
            return;
        }

        // The format is the text after the last dot. "/music/a.live.mp3" gives "mp3", and a path
        // that ends in a dot leaves it empty, which checkFormatSupported later rejects with 2006.
        String outAudioFormat = "";
        if (outAudioPath.contains(".")) {
            int last = outAudioPath.lastIndexOf(".") + 1;
            int length = outAudioPath.length();
            if(last < length) {
                outAudioFormat = outAudioPath.substring(last, length);
            }
            // The parent directory is everything before the last "/".
            String outAudioParentPath = outAudioPath.substring(0, outAudioPath.lastIndexOf("/"));
            File outAudioParentFile = new File(outAudioParentPath);
            if (!outAudioParentFile.exists()) {
                SmartLog.e(TAG, "outAudioPath parent is not exit");
                if (callback != null) {
                    callback.onFail(2004, "outAudioPath parent is not exit");
                    return;
                }
            }
            // Write access is tested by probing a timestamp-named file with the same extension in
            // the parent directory.
            boolean permissionFlag = FileUtil.checkFileWritePermission(outAudioParentPath, System.currentTimeMillis()+"."+outAudioFormat);
            if(!permissionFlag)
            {
                SmartLog.e(TAG, "no StoragePermission!");
                if(callback != null)
                {
                    callback.onFail(2002, "no StoragePermission");
                }
                return;
            }
        } else {
            SmartLog.e(TAG, "output format is not support");
            if (callback != null) {
                callback.onFail(2006, "output format is not support");
                return;
            }
        }
        // Only mp3, wav, flac and pcm pass, compared without regard to case.
        if(checkFormatSupported(outAudioFormat, callback)) {
            return;
        }

        // An existing output file is never overwritten; it fails with code 1006.
        File outFile = new File(outAudioPath);
        if (outFile.exists()) {
            SmartLog.e(TAG, "outAudioPath is not exit");
            if (callback != null) {
                callback.onFail(1006, "outAudioPath is not exit");
            }
            return;
        }

        // The callback is kept in a field shared by every conversion, so each call replaces the
        // callback of the previous one.
        convertCallback = callback;
        runConvertCommand(deleteOriginFile, audioTransformConfig, inAudioPath, outAudioPath);
    }

    /**
     * Convert an audio file to a specified format.
     *
     * @param context   Context
     * @param inAudioPath Input path of an audio file
     * @param audioFormat Target format
     * @param callback Callback
     */
    public void transformToFormat(Context context, String inAudioPath,
                                  String audioFormat, OnTransformCallBack callback) {
        if(checkInputValid(context, inAudioPath, callback))
        {
            return;
        }
        if (TextUtils.isEmpty(audioFormat)) {
            SmartLog.e(TAG, "transform is null");
            if (callback != null) {
                callback.onFail(2005, "audioFormat is null");
            }
            return;
        }

        if(checkFormatSupported(audioFormat, callback)) {
            return;
        }

        // The base name keeps its leading "/" and drops the extension, so "/a/b/song.mp3" becomes
        // "/song", and the output is the format storage directory plus "/song.wav".
        String inAudioName =  inAudioPath.substring(inAudioPath.lastIndexOf("/"), inAudioPath.lastIndexOf("."));
        String outAudioPath = FileUtil.getAudioFormatStorageDirectory(context) + inAudioName + "." + audioFormat;
        File outFile = new File(outAudioPath);
        // Repeats until FileUtil.changeSameName yields a name that does not exist in the storage
        // directory, so an existing file is never overwritten.
        while (outFile.exists()) {
            inAudioName = FileUtil.changeSameName(inAudioName, audioFormat, FileUtil.getAudioFormatStorageDirectory(context));
            outAudioPath = FileUtil.getAudioFormatStorageDirectory(context) + inAudioName + "." + audioFormat;
            outFile = new File(outAudioPath);
        }
        convertCallback = callback;
        // Uses a default config, and passes false so the source file is never deleted.
        runConvertCommand(false, new HAEAudioTransformConfig(),
                inAudioPath, outAudioPath);
    }

    /**
     * Returns true on failure after calling onFail. The checks run in a fixed order: busy (8001),
     * context (2001), read permission (2002), empty path (2003), missing file (2003); the first
     * one that fails sets the code.
     */
    private boolean checkInputValid(Context context, String inAudioPath, OnTransformCallBack callback)
    {
        if(isTransforming) {
            SmartLog.e(TAG, "task is running");
            if (callback != null) {
                callback.onFail(8001, "task is running");
            }
            return true;
        }
        if (context == null) {
            SmartLog.e(TAG, "context is null");
            if (callback != null) {
                callback.onFail(2001, "context is null");
            }
            return true;
        }
        // Check read permission
        if(!FileUtil.checkStoragePermission(context, inAudioPath))
        {
            SmartLog.e(TAG, "storage permission error");
            if(callback != null) {
                callback.onFail(2002, "storage permission error");
            }
            return true;
        }
        if (TextUtils.isEmpty(inAudioPath)) {
            SmartLog.e(TAG, "inAudioPath is null");
            if (callback != null) {
                callback.onFail(2003, "inAudioPath is null");
            }
            return true;
        }
        File file = new File(inAudioPath);
        if (!file.exists()) {
            SmartLog.e(TAG, "inAudioPath is not exit");
            if (callback != null) {
                callback.onFail(2003, "inAudioPath is not exit");
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true when the format is not supported, after calling onFail with 2006; callers stop
     * on true.
     */
    private boolean checkFormatSupported(String audioFormat, OnTransformCallBack callback)
    {
        if (!"mp3".equalsIgnoreCase(audioFormat)
                && !"wav".equalsIgnoreCase(audioFormat)
                && !"flac".equalsIgnoreCase(audioFormat)
                && !"pcm".equalsIgnoreCase(audioFormat)) {
            SmartLog.w(TAG, "not sport transform  flac"+audioFormat);
            if (callback != null) {
                callback.onFail(2006,
                        "not support the format:"+audioFormat);
            }
            return true;
        }
        return false;
    }


    /**
     * Validates everything before starting any work, and each failure is reported through the
     * callback with its own code. The storage check uses AppContext because no context parameter
     * is passed in.
     */
    public void transformAudio(String inAudioPath, String outputPath,
            HAEAudioTransformConfig audioTransformConfig, OnTransformCallBack callback) {
        if(!FileUtil.checkStoragePermission(AppContext.getContext(), inAudioPath)) {
            SmartLog.e(TAG, "storage permission error");
            if(callback != null) {
                callback.onFail(2002, "storage permission error");
            }
            return;
        }
        // Probes the input once here; the probe result is used both for the support check and for
        // the no-change shortcut below.
        HAEAudioFormat audioFormat = getAudioFormat(inAudioPath);
        if (TextUtils.isEmpty(inAudioPath)) {
            SmartLog.e(TAG, "inAudioPath is null");
            if (callback != null) {
                callback.onFail(2003, "inAudioPath is null");
            }
            return;
        }
        File file = new File(inAudioPath);
        if (!file.exists()) {
            SmartLog.e(TAG, "inAudioPath is not exit");
            if (callback != null) {
                callback.onFail(2003, "inAudioPath is not exit");
            }
            return;
        }
        // The input must probe as valid, and its detected format must be a key of
        // SUPPORT_SAMPLE_RATE; otherwise it fails with 1009.
        if (!audioFormat.isValidAudio()
                || !HAEAudioType.SUPPORT_SAMPLE_RATE.containsKey(audioFormat.getFormat())) {
            if (callback != null) {
                callback.onFail(1009, "the audio not support");
            }
            return;
        }

        if (TextUtils.isEmpty(outputPath)) {
            SmartLog.e(TAG, "outAudioPath is null");
            if (callback != null) {
                callback.onFail(2004, "outAudioPath is null");
            }
            return;
        }

        file = new File(outputPath);
        if (file.exists()) {
            SmartLog.e(TAG, "outAudioPath is exit");
            if (callback != null) {
                callback.onFail(1006, "outAudioPath is exit");
            }
            return;
        }
        // Same extension, parent and write checks as convertAudio, except that the format is
        // checked before the write probe.
        String outAudioFormat = "";
        if (outputPath.contains(".")) {
            int last = outputPath.lastIndexOf(".") + 1;
            int length = outputPath.length();
            if(last < length) {
                outAudioFormat = outputPath.substring(last, length);
            }
            String outAudioParentPath = outputPath.substring(0, outputPath.lastIndexOf("/"));
            File outAudioParentFile = new File(outAudioParentPath);
            if (!outAudioParentFile.exists()) {
                SmartLog.e(TAG, "outAudioPath parent is not exit");
                if (callback != null) {
                    callback.onFail(2004, "outAudioPath parent is not exit");
                    return;
                }
            }
            if(checkFormatSupported(outAudioFormat, callback)) {
                return;
            }
            boolean permissionFlag = FileUtil.checkFileWritePermission(outAudioParentPath, System.currentTimeMillis()+"."+outAudioFormat);
            if(!permissionFlag)
            {
                SmartLog.e(TAG, "no StoragePermission!");
                if(callback != null)
                {
                    callback.onFail(2002, "no StoragePermission!");
                }
                return;
            }
        } else {
            SmartLog.e(TAG, "output format is not support");
            if (callback != null) {
                callback.onFail(2006, "output format is not support");
                return;
            }
        }
        // Extensions are lower-cased with Locale.ENGLISH so that comparisons and map lookups do
        // not depend on the device locale.
        String inAudioFormat = "";
        if(inAudioPath.lastIndexOf(".")+1 < inAudioPath.length()) {
            inAudioFormat = inAudioPath.substring(inAudioPath.lastIndexOf(".") + 1, inAudioPath.length()).toLowerCase(Locale.ENGLISH);
        }

        if(outputPath.lastIndexOf(".")+1 < outputPath.length()) {
            outAudioFormat = outputPath.substring(outputPath.lastIndexOf(".") + 1, outputPath.length()).toLowerCase(Locale.ENGLISH);
        }

        if (audioTransformConfig == null) {
            SmartLog.e(TAG, "config is null");
            if (callback != null) {
                callback.onFail(2008, "config is null");
            }
            return;
        }

        if (audioTransformConfig.getBitRate() <= 0) {
            SmartLog.e(TAG, "bit rate illegal");
            if (callback != null) {
                callback.onFail(2008, "bit rate illegal");
            }
            return;
        }

        if (!SUPPORTED_CHANNELS.contains(audioTransformConfig.getChannels())) {
            SmartLog.e(TAG, "input channel is not support");
            if (callback != null) {
                callback.onFail(2008, "input channel is not support");
            }
            return;
        }
        // The requested sample rate must appear in the list for the output extension; an extension
        // missing from the map also fails with 2008.
        List<Integer> sampleRates = HAEAudioType.SUPPORT_SAMPLE_RATE.get(outAudioFormat);
        if (sampleRates == null || !sampleRates.contains(audioTransformConfig.getSampleRate())) {
            SmartLog.e(TAG, "sample rate is not support");
            if (callback != null) {
                callback.onFail(2008, "sample rate is not support");
            }
            return;
        }
        // start report
        AudioTransformEvent recordEvent = createTransformRecord(inAudioPath, outputPath, audioTransformConfig);
        // Shortcut: when the extension, channels, bit rate and sample rate all equal the probed
        // input exactly, the file is copied and success is reported without running ffmpeg. This
        // path skips the busy check, and it reports the size in bytes rather than KiB.
        if (outAudioFormat.equals(inAudioFormat)
                && audioTransformConfig.getChannels() == audioFormat.getChannels()
                && audioTransformConfig.getBitRate() == audioFormat.getBitRate()
                && audioTransformConfig.getSampleRate() == audioFormat.getSampleRate()) {
            FileUtil.copyFile(inAudioPath, outputPath);
            if (callback != null) {
                callback.onSuccess(outputPath);
            }
            file = new File(inAudioPath);
            recordEvent.setSize(file.length());
            recordEvent.setResultDetail("0");
            recordEvent.setInterfaceType("file");
            TransformEventReporter.report(recordEvent, true);
            return;
        }

        // Check if it is in a conversion state
        if(isConverting)
        {
            SmartLog.e(TAG, "task is running");
            if(callback != null) {
                callback.onFail(8001, "task is running");
            }
            return;
        }

        String sourceFormat = "";
        if(inAudioPath.lastIndexOf(".")+1 < inAudioPath.length()) {
            sourceFormat = inAudioPath.substring(inAudioPath.lastIndexOf(".") + 1, inAudioPath.length()).toLowerCase(Locale.ENGLISH);
        }
        // Stored before either branch, because runTransformCommand uses this field for
        // cancellation.
        transformCallback = callback;

        // Sources in mp3, wav or flac go straight to the ffmpeg re-encode, with deleteOriginFile
        // passed as true.
        if ("mp3".equalsIgnoreCase(sourceFormat)
                || "wav".equalsIgnoreCase(sourceFormat)
                || "flac".equalsIgnoreCase(sourceFormat)) {
            runTransformCommand(inAudioPath, outputPath, audioTransformConfig, true);
        } else {
            // Other sources are first converted through convertAudio into the app cache directory
            // under the output file name. The wrapping callback receives the caller's callback,
            // the final output path and the config for the step after that conversion.
            String cacheAudioName = outputPath.substring(outputPath.lastIndexOf("/"));
            String cacheAudioPath = AppContext.getContext().getCacheDir() + File.separator + cacheAudioName;
            convertAudio(AppContext.getContext(), inAudioPath, cacheAudioPath, true, audioTransformConfig,
                    new DelegatingTransformCallback(this, callback, outputPath, audioTransformConfig));
        }

    }

    /**
     * Builds a report event: input bit rate, channels and sample rate come from a fresh probe of
     * the input, and the output values come from the requested config. Size starts at 0.
     */
    AudioTransformEvent createTransformRecord(String inAudioPath, String outputPath, HAEAudioTransformConfig audioTransformConfig)
    {
        HAEAudioFormat audioFormat = getAudioFormat(inAudioPath);
        AudioTransformEvent recordEvent = new AudioTransformEvent();
        recordEvent.setStartTime(System.currentTimeMillis());
        String inputFormat = FileUtil.getFileExtensionName(inAudioPath);
        recordEvent.setInputFormat(inputFormat);
        String outputFormat = FileUtil.getFileExtensionName(outputPath);
        recordEvent.setOutputFormat(outputFormat);

        recordEvent.setInputBitRate(audioFormat.getBitRate());
        recordEvent.setOutputBitRate(audioTransformConfig.getBitRate());

        recordEvent.setInputChannels(audioFormat.getChannels());
        recordEvent.setOutputChannels(audioTransformConfig.getChannels());

        recordEvent.setInputSampleRate(audioFormat.getSampleRate());
        recordEvent.setOutputSampleRate(audioTransformConfig.getSampleRate());

        recordEvent.setSize(0);

        return recordEvent;
    }
}
