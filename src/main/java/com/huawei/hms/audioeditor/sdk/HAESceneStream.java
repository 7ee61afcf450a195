/*
 * Applies an environment (scene) effect to streaming PCM. applyPcmData hands each buffer to the
 * base processData under a private lock. processPcm, the override of the base hook, creates the
 * sound-ground engine on first use from the current environmentType. After that it applies type
 * changes lazily, on the next buffer, through pendingUpdate. setAudioFormat configures the base
 * with a fixed 48000 as the last argument, and processed output is resampled when the base sets
 * needResample. release frees both the base resources and the engine under the same lock.
 */
package com.huawei.hms.audioeditor.sdk;

import android.content.Context;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.engine.audio.RequestParas;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.AudioAbilityInfoUtils;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventAudioAbilityInfo;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

public class HAESceneStream extends BaseEffectStreamAbs {

    private final Object lock = new Object();

    /**
     * -1 means no environment has been chosen yet; setEnvironmentType accepts it as a valid value.
     */
    private int environmentType = -1;

    /**
     * Raised when a valid, different type is set, and consumed once the engine already exists and
     * has received the new parameters.
     */
    private boolean pendingUpdate;

    private final HAEAudioStreamEngine engine;


    public HAESceneStream() {
        this.functionModule = "Scene";
        this.haEventInfo = new EventAudioAbilityInfo();
        engine = new HAEAudioStreamEngine();
    }

    /**
     * The environment module is always switched on, even for -1. Both channels get ten-band EQ
     * gain arrays that are all zero.
     */
    private RequestParas buildParas() {
        RequestParas paras = new RequestParas();
        paras.setEtModule(1);
        paras.setEnvironmentType(environmentType);

        int[] sEQLGain = new int[10];
        int[] sEQRGain = new int[10];
        paras.setsEQLGain(sEQLGain);
        paras.setsEQRGain(sEQRGain);
        return paras;
    }

    /**
     * audio process
     *
     * @param pcmData value
     * @return processed
     */
    public byte[] applyPcmData(byte[] pcmData) {
        synchronized (this.lock) {
            return super.processData(pcmData);
        }
    }

    /**
     * Process sound data into audio
     *
     * @param pcm pcm
     * @return pcm
     */
    @Override
    byte[] processPcm(byte[] pcm) {
        // If initialisation throws, the error is logged and the buffer comes back unprocessed.
        // Because the engine is still uninitialised, the next call tries again.
        if (!engine.isSoundGroundInitialized()) {
            try {
                Context mContext = HAEApplication.getInstance().getAppContext().getApplicationContext();
                // A null context skips initialisation, and the buffer passes through unchanged.
                if (mContext != null) {
                    engine.initSoundGround(mContext.getAssets(), buildParas());
                }
            } catch (Exception err) {
                SmartLog.e("HAESceneStream", "new SoundGround error : " + err.getMessage());
            }
        } else if (pendingUpdate) {
            // This branch also runs once right after the first initialisation if a type was set
            // earlier, sending the same parameters again.
            engine.setSoundGroundParas(buildParas());
            pendingUpdate = false;
        }

        if (engine.isSoundGroundInitialized()) {
            byte[] pcm2mix = pcm;
            byte[] buf = new byte[this.frameLength];
            // Works on whole frames in place, and pcm2mix is the caller's array, so the input
            // buffer itself is overwritten. With frameLength 960 and 2000 bytes, two frames (1920
            // bytes) are processed and the last 80 bytes stay unchanged.
            for (int j = 0; j < pcm2mix.length / this.frameLength; j++) {
                System.arraycopy(pcm2mix, j * this.frameLength, buf, 0, this.frameLength);
                byte[] processed = engine.processSoundGround(buf);
                System.arraycopy(processed, 0, pcm2mix, j * this.frameLength, this.frameLength);
            }

            // When resampling is needed, the result is the base resample output of the processed
            // buffer rather than the caller's array.
            if (needResample) {
                pcm = resample(pcm2mix);
            } else {
                pcm = pcm2mix;
            }
        }
        return pcm;
    }

    /**
     * Clear parameters
     */
    @Override
    public void release() {
        synchronized (this.lock) {
            super.release();
            engine.releaseSoundGround();
        }
    }

    /**
     * Set parameters
     *
     * @param channelSize value
     * @param bitNum      value
     * @param sampleRate  value
     * @return result
     */
    public int setAudioFormat(int channelSize, int bitNum, int sampleRate) {
        synchronized (this.lock) {
            // Uses the same fixed 48000 as the sound field stream.
            return super.initAudioFormat(channelSize, bitNum, sampleRate, 48000);
        }
    }

    /**
     * Set up the ambient sound effect
     *
     * @param val value
     * @return result
     */
    public int setEnvironmentType(int val) {
        // Values -1 to 3 mark the parameters legal and update analytics. Any other value marks
        // them illegal and returns 2008, yet it is still stored below. For example, setting 2 and
        // then 7 returns 2008 and stores 7 without flagging an update, so the engine keeps 2. A
        // later setting of 2 then differs from the stored 7 and flags an update.
        int retVal = 0;

        if (val == 0 || 1 == val || 2 == val || 3 == val || -1 == val) {
            this.paramsLegal = true;
            AudioAbilityInfoUtils.setSceneEventValues(val, this.haEventInfo);
        } else {
            this.paramsLegal = false;
            retVal = 2008;
        }

        // Only a valid value that differs from the stored one schedules new engine parameters.
        synchronized (this.lock) {
            if (retVal == 0 && this.environmentType != val) {
                pendingUpdate = true;
            }

            this.environmentType = val;
        }

        return retVal;
    }
}
