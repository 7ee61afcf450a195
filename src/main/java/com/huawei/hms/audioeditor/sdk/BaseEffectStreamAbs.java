package com.huawei.hms.audioeditor.sdk;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.sdk.engine.audio.AudioSample;
import com.huawei.hms.audioeditor.sdk.engine.audio.AudioSampleConvertor;
import com.huawei.hms.audioeditor.sdk.engine.audio.HmcAudioSampleFormat;
import com.huawei.hms.audioeditor.sdk.hianalytics.impl.HianalyticsEventAudioAbility;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventAudioAbilityInfo;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * Base of the stream effects (scene, sound field) over 16-bit PCM. initAudioFormat takes the
 * caller's layout and the engine's rate; buffers of another layout are converted to the engine's
 * 16-bit stereo before processPcm and back by resample. The run is reported to analytics on
 * release.
 */
public abstract class BaseEffectStreamAbs {
    private static final String TAG = "BaseEffectStreamAbs";
    private static final int BIT_DEPTH = 16;
    private static final int ENGINE_CHANNELS = 2;

    protected String functionModule;

    protected EventAudioAbilityInfo haEventInfo;

    /**
     * Bytes of one 40 ms engine frame, 16-bit stereo at the engine rate: 7680 at 48000 Hz.
     */
    protected int frameLength;

    /**
     * True when the caller's layout differs from the engine's, so buffers are converted both ways.
     */
    protected boolean needResample;

    protected boolean paramsLegal = true;

    private boolean formatLegal;

    private boolean running;

    private AudioSampleConvertor convertor;

    /**
     * @return 0, or 2008 when the layout is not 16-bit mono or stereo of 8 to 96 kHz
     */
    int initAudioFormat(int channelSize, int bitDepth, int sampleRate, int engineRate) {
        releaseConvertor();
        formatLegal = false;
        if (bitDepth != BIT_DEPTH || channelSize < 1 || channelSize > 2 || sampleRate < 8000 || sampleRate > 96000) {
            SmartLog.e(TAG, "illegal audio format");
            return 2008;
        }
        frameLength = engineRate * ENGINE_CHANNELS * BIT_DEPTH / 8 * 40 / 1000;
        needResample = channelSize != ENGINE_CHANNELS || sampleRate != engineRate;
        if (needResample) {
            convertor = new AudioSampleConvertor(
                new AudioSample(HmcAudioSampleFormat.HMC_SAMPLE_FMT_S16, sampleRate, channelSize),
                new AudioSample(HmcAudioSampleFormat.HMC_SAMPLE_FMT_S16, engineRate, ENGINE_CHANNELS));
        }
        formatLegal = true;
        return 0;
    }

    /**
     * @return the processed PCM, or null before a legal format or while the parameters are illegal
     */
    byte[] processData(byte[] pcm) {
        if (pcm == null || !formatLegal || !paramsLegal) {
            SmartLog.e(TAG, "set a legal audio format and legal parameters first");
            return null;
        }
        if (!running && haEventInfo != null) {
            long now = System.currentTimeMillis();
            haEventInfo.setStartTime(now);
            haEventInfo.setTimeStamp(now);
            running = true;
        }
        return processPcm(needResample ? convertor.startConvert(pcm) : pcm);
    }

    /**
     * Applies the effect to PCM in the engine's layout.
     */
    abstract byte[] processPcm(byte[] pcm);

    /**
     * Converts PCM in the engine's layout back to the caller's.
     */
    byte[] resample(byte[] pcm) {
        return convertor == null ? pcm : convertor.reverse(pcm);
    }

    public void release() {
        if (running) {
            haEventInfo.setEndTime(System.currentTimeMillis());
            if (TextUtils.isEmpty(haEventInfo.getResultDetail())) {
                haEventInfo.setResultDetail("0");
            }
            HianalyticsEventAudioAbility.postEvent(haEventInfo, functionModule, "stream");
            running = false;
        }
        releaseConvertor();
        formatLegal = false;
    }

    private void releaseConvertor() {
        if (convertor != null) {
            convertor.release();
            convertor = null;
        }
    }
}
