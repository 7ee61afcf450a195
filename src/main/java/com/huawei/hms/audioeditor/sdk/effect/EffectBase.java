/*
 * Removes noise from audio with the VqeVoice engine, either on PCM buffers passed in directly or
 * on a whole file. processFile validates the request, marks the object busy and starts a worker
 * thread; run decodes 40 ms chunks, denoises each, appends them to a temporary PCM file and
 * finally writes the output WAV. Any end of run, whether success, failure or cancellation, goes
 * through finish, which reports the analytics event, deletes the temporary file and calls release
 * to clear the busy and cancelled flags. The working and cancelled flags are shared between the
 * caller's thread and the worker.
 */
package com.huawei.hms.audioeditor.sdk.effect;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.utils.CloseUtils;
import com.huawei.hms.audioeditor.sdk.ChangeSoundCallback;
import com.huawei.hms.audioeditor.sdk.engine.audio.AudioDecodeEngine;
import com.huawei.hms.audioeditor.sdk.engine.audio.AudioSample;
import com.huawei.hms.audioeditor.sdk.engine.audio.HmcAudioSampleFormat;
import com.huawei.hms.audioeditor.sdk.engine.audio.VqeVoice;
import com.huawei.hms.audioeditor.sdk.hianalytics.impl.HianalyticsEventNoiseReduction;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventNoiseReductionInfo;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Noise reduction over the VqeVoice engine, for PCM buffers (stream) or for a whole file: the file
 * is decoded in 40 ms steps (44.1 kHz stereo 16-bit), each step is denoised and appended to the
 * temporary PCM file, which becomes the output WAV at the end.
 */
public class EffectBase {
    private static final String TAG = "NoiseReductionBase";
    /**
     * Chunk length per decode step; also the step size of the file loop.
     */
    private static final int TIMER_PLAY_PERIOD = 40;
    private static final int DECODE_SAMPLE_RATE = 44100;
    private static final int DECODE_CHANNELS = 2;
    private static final int BIT_DEPTH = 16;

    protected final boolean isFile;
    protected String functionModule;
    protected EventNoiseReductionInfo haEventInfo;
    /**
     * Set from outside to stop a file run; the worker checks it once before each chunk.
     */
    protected volatile boolean cancelled;
    /**
     * True from the moment processFile accepts a request until finish calls release, so a second
     * request in that window fails with 8001.
     */
    protected volatile boolean working;
    protected boolean eventReported;
    protected boolean reportSuccess = true;
    protected AudioDecodeEngine decodeEngine;
    protected VqeVoice vqeVoice;
    private boolean deNoising = true;

    public EffectBase(boolean isFile) {
        this.isFile = isFile;
    }

    /**
     * Sets up the engine for PCM of this layout: 16-bit, mono or stereo, 8 to 48 kHz.
     *
     * @return 0, or 2008 when the layout is not accepted
     */
    public int setAudioFormat(int channelSize, int bitDepth, int sampleRate) {
        // The old engine is released before the layout is checked, so a rejected layout leaves no
        // engine and isFormatLegal turns false. For example, 24-bit input returns 2008, while
        // 16-bit mono at 16000 Hz is accepted.
        if (vqeVoice != null) {
            vqeVoice.release();
            vqeVoice = null;
        }
        if (bitDepth != BIT_DEPTH || channelSize < 1 || channelSize > 2 || sampleRate < 8000 || sampleRate > 48000) {
            SmartLog.e(TAG, "illegal audio format");
            return 2008;
        }
        vqeVoice = new VqeVoice(new AudioSample(HmcAudioSampleFormat.HMC_SAMPLE_FMT_S16, sampleRate, channelSize));
        return 0;
    }

    protected boolean isFormatLegal() {
        return vqeVoice != null;
    }

    protected boolean isTransferring() {
        return working;
    }

    protected void applyDeNoising(boolean isDoDeNoising) {
        deNoising = isDoDeNoising;
    }

    /**
     * @return the denoised PCM (its length follows the engine's whole chunks), the input as it is
     * when denoising is off, or null before a legal format is set
     */
    protected byte[] reduceNoise(byte[] data) {
        if (!isFormatLegal()) {
            SmartLog.e(TAG, "set a legal audio format first");
            return null;
        }
        // With denoising off the buffer passes through unchanged and the event is not marked as
        // noise-reduced.
        if (!deNoising) {
            return data;
        }
        if (haEventInfo != null) {
            haEventInfo.setNoiseReduction(true);
        }
        return vqeVoice.processAudio(data);
    }

    protected void reportEvent(boolean file) {
        if (haEventInfo == null) {
            return;
        }
        haEventInfo.setEndTime(System.currentTimeMillis());
        // An empty result detail becomes "0" only while reportSuccess holds; a detail set by
        // finish is kept.
        if (TextUtils.isEmpty(haEventInfo.getResultDetail()) && reportSuccess) {
            haEventInfo.setResultDetail("0");
        }
        HianalyticsEventNoiseReduction.postEvent(haEventInfo, functionModule, file ? "file" : "stream");
    }

    public void release() {
        if (vqeVoice != null) {
            vqeVoice.release();
            vqeVoice = null;
        }
        if (decodeEngine != null) {
            decodeEngine.done();
            decodeEngine = null;
        }
        // Clearing both flags here is what frees the object for the next file run.
        cancelled = false;
        working = false;
    }

    protected void processFile(Context context, String inputPath, String outPath, String tempPath,
        ChangeSoundCallback callback) {
        // Checks run in this order, so the earliest failing check decides the error code; the
        // output file must not exist beforehand (1006).
        if (working) {
            callback.onFail(8001);
            return;
        }
        if (context == null) {
            callback.onFail(2001);
            return;
        }
        File in = TextUtils.isEmpty(inputPath) ? null : new File(inputPath);
        if (in == null || !in.isFile() || in.length() <= 0) {
            callback.onFail(2003);
            return;
        }
        if (!FileUtil.isAudioFile(inputPath)) {
            callback.onFail(8008);
            return;
        }
        if (TextUtils.isEmpty(outPath) || TextUtils.isEmpty(tempPath)) {
            callback.onFail(1005);
            return;
        }
        if (new File(outPath).exists()) {
            callback.onFail(1006);
            return;
        }
        // Set before the thread starts so an immediate second call is refused.
        working = true;
        cancelled = false;
        new Thread(() -> run(inputPath, outPath, tempPath, callback), "NoiseReductionFile").start();
    }

    private void run(String inputPath, String outPath, String tempPath, ChangeSoundCallback callback) {
        if (haEventInfo != null) {
            haEventInfo.setStartTime(System.currentTimeMillis());
        }
        decodeEngine = new AudioDecodeEngine(inputPath);
        // The file path always decodes to 44.1 kHz stereo 16-bit, so the format set here matches
        // the decoded PCM.
        if (!decodeEngine.prepare() || setAudioFormat(DECODE_CHANNELS, BIT_DEPTH, DECODE_SAMPLE_RATE) != 0) {
            finish("8008", tempPath);
            callback.onFail(8008);
            return;
        }
        BufferedOutputStream out = FileUtil.getBufferedOutputStreamFromFile(tempPath);
        long allTime = decodeEngine.getDurationTime() / 1000;
        int progress = 0;
        try {
            // Only whole 40 ms steps are processed: with allTime 1000 the steps start at 0, 40, …,
            // 960, that is 25 chunks.
            for (long time = 0; time <= allTime - TIMER_PLAY_PERIOD; time += TIMER_PLAY_PERIOD) {
                if (cancelled) {
                    out.close();
                    finish("90001", tempPath);
                    callback.onCancel();
                    return;
                }
                byte[] pcm = decodeEngine.getPcmDataUseCache(time, TIMER_PLAY_PERIOD * 1000L);
                long start = System.currentTimeMillis();
                // The decoder may not have the chunk cached yet, so it is retried for up to about
                // 20 ms. A chunk still missing or empty is skipped without output or progress.
                while (pcm == null && System.currentTimeMillis() - start < 20) {
                    pcm = decodeEngine.getPcmDataUseCache(time, TIMER_PLAY_PERIOD * 1000L);
                }
                if (pcm == null || pcm.length == 0) {
                    continue;
                }
                // Rounds to the nearest percent: with allTime 3000 and time 40, 1.33 + 0.5
                // truncates to 1. The callback fires only when the value changes.
                int percent = Math.min(100, (int) (time * 100f / allTime + 0.5f));
                if (percent != progress) {
                    progress = percent;
                    callback.onProgress(progress);
                }
                byte[] denoised = reduceNoise(pcm);
                // reduceNoise returns null only without a legal format, and such a chunk writes
                // nothing.
                if (denoised != null) {
                    out.write(denoised);
                }
            }
            out.close();
        } catch (IOException e) {
            SmartLog.e(TAG, "write pcm failed: " + e.getMessage());
            CloseUtils.close(out);
            finish("8006", tempPath);
            callback.onFail(8006);
            return;
        }
        // The temporary PCM is wrapped into the WAV before finish deletes it.
        FileUtil.convertPcm2Wav(tempPath, outPath, DECODE_SAMPLE_RATE, DECODE_CHANNELS, BIT_DEPTH);
        finish("0", tempPath);
        callback.onSuccess(outPath);
    }

    /**
     * The shared exit of every file run: it records the result code for the event, marks it
     * reported, removes the temporary file and releases both engines.
     */
    private void finish(String result, String tempPath) {
        if (haEventInfo != null) {
            haEventInfo.setResultDetail(result);
        }
        reportEvent(true);
        eventReported = true;
        new File(tempPath).delete();
        release();
    }
}
