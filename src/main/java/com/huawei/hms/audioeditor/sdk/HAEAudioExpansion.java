/*
 * Exposes audio extraction from video and audio format conversion through one process-wide entry
 * point. Each request goes to the shared AudioExtractor or AudioTransformer singleton. Only
 * extractAudio validates its input before delegating; the transform and format methods pass
 * arguments straight through. Because the workers are singletons, the cancel methods stop
 * whichever extraction or transform is currently running rather than a specific call. Results
 * arrive through the supplied callbacks rather than return values, except for getAudioFormat.
 */
package com.huawei.hms.audioeditor.sdk;

import android.content.Context;

import com.huawei.hms.audioeditor.sdk.bean.HAEAudioFormat;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioTransformConfig;
import com.huawei.hms.audioeditor.sdk.engine.audio.AudioExtractor;
import com.huawei.hms.audioeditor.sdk.engine.audio.AudioTransformer;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * HAEAudioExpansion
 */
public class HAEAudioExpansion {

    private static final String TAG = "HAEAudioExpansion";

    /**
     * Volatile so that a thread skipping the synchronized block in getInstance never sees a partly
     * constructed instance.
     */
    private static volatile HAEAudioExpansion instance = null;

    /**
     * Private so getInstance is the only way to obtain an object.
     */
    private HAEAudioExpansion() { }

    /**
     * get HAEAudioExpansion instance
     *
     * @return HAEAudioExpansion
     */
    public static HAEAudioExpansion getInstance() {
        // Double-checked locking: the outer check avoids taking the class lock once the instance
        // exists, and the inner check stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (HAEAudioExpansion.class) {
                if (instance == null) {
                    instance = new HAEAudioExpansion();
                }
            }
        }
        return instance;
    }

    /**
     * Stop extracting audio from video.
     */
    public void cancelExtractAudio() {
        // Acts on the shared extractor, so it cancels the extraction started by any caller.
        AudioExtractor.getInstance().cancel();
    }

    /**
     * Cancel the ongoing audio transform task
     */
    public void cancelTransformAudio() {
        AudioTransformer.getInstance().cancel();
    }

    /**
     * To extract audio with given video file source.
     * <pre>
     * public class AudioExtractCallBackImpl implements AudioExtractCallBack {
     * &#064;Override
     * public void onSuccess(String outputPath) {
     * // Audio extracted
     * }
     * &#064;Override
     * public void onProgress(int progress) {
     * // Audio extraction progress
     * }
     * &#064;Override
     * public void onFail(final int errorCode) {
     * // Failed to extract audio
     * }
     * }
     * </pre><p><strong>Note:</strong> To stop this task, you can call the <strong>cancelExtractAudio</strong>
     * method</p>
     *
     * @param context The context for this application
     * @param videoPath The absolute file path of video to be extracted
     * @param outputPath The absolute file path of audio extracted
     * @param audioType The output audio format
     * @param callback The extract audio callback
     */
    public void extractAudio(Context context, String videoPath, String outputPath, String audioType,
                             AudioExtractCallBack callback) {
        // Validation failures are reported through the callback rather than thrown; with a null
        // callback such failures are only logged.
        if (context == null) {
            SmartLog.e(TAG, "context mustn't be null!");
            if (callback != null) {
                callback.onFail(2001);
            }
            return;
        }

        // Both paths must pass. The check short-circuits, so when the video path fails the output
        // path is not checked; either failure yields code 2002.
        if (!FileUtil.checkStoragePermission(context, videoPath) || !FileUtil.checkStoragePermission(context,
            outputPath)) {
            SmartLog.e(TAG, "no StoragePermission!");
            if (callback != null) {
                callback.onFail(2002);
            }
            return;
        }
        AudioExtractor.getInstance().extractAudio(context, videoPath, outputPath, audioType, callback);
    }

    /**
     * To get audio information with given audio file source.
     *
     * @param url The absolute file path of audio resource
     * @return The audio file information
     */
    public HAEAudioFormat getAudioFormat(String url) {
        return AudioTransformer.getInstance().getAudioFormat(url);
    }

    /**
     * Transform the format of audio with given audio resource.
     *
     * @param srcUrl The absolute file path of audio to be transformed
     * @param targetUrl The absolute file path of audio target transformed
     * @param audioTransformConfig Specify that the audio file transmission format, channel, sampling rate
     * @param callBack The audio file conversion callback information
     */
    public void transformAudio(String srcUrl, String targetUrl, HAEAudioTransformConfig audioTransformConfig,
                               OnTransformCallBack callBack) {

        // No null or permission checks here; arguments go to the transformer unchanged.
        AudioTransformer.getInstance().transformAudio(srcUrl, targetUrl, audioTransformConfig, callBack);
    }

    /**
     * Transform the format of audio with given audio resource.
     *
     * @param context context of running
     * @param srcUrl The absolute file path of audio to be transformed
     * @param targetUrl The absolute file path of audio target transformed
     * @param callBack The audio file conversion callback information
     */
    public void transformAudioUseDefaultPath(Context context, String srcUrl, String targetUrl,
                                             OnTransformCallBack callBack) {
        // Delegates to transformToFormat, a different transformer entry point than either
        // transformAudio overload.
        AudioTransformer.getInstance().transformToFormat(context, srcUrl, targetUrl, callBack);
    }

    /**
     * Transform the format of audio with given audio resource, using a default transform config.
     *
     * @param context context of running
     * @param srcUrl The absolute file path of audio to be transformed
     * @param targetUrl The absolute file path of audio target transformed
     * @param callBack The audio file conversion callback information
     */
    public void transformAudio(Context context, String srcUrl, String targetUrl, OnTransformCallBack callBack) {
        // Passes false and a freshly constructed default config, so this overload gives the caller
        // no control over format, channels, or sample rate.
        AudioTransformer.getInstance().convertAudio(context, srcUrl, targetUrl, false,
            new HAEAudioTransformConfig(), callBack);
    }
}
