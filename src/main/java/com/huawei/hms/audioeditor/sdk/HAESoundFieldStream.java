/*
 * Applies a spatial sound field effect to streaming PCM. applyPcmData hands each buffer to the
 * base processData under a private lock. processPcm, the override of the base hook, creates the
 * sound-ground engine on first use from the current surroundType. After that it applies type
 * changes lazily, on the next buffer, through pendingUpdate. setAudioFormat configures the base
 * with a fixed 48000 as the last argument, and output is resampled when the base sets
 * needResample. release frees both the base resources and the engine under the same lock.
 */
package com.huawei.hms.audioeditor.sdk;

import android.content.Context;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.engine.audio.RequestParas;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.AudioAbilityInfoUtils;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventAudioAbilityInfo;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

public class HAESoundFieldStream extends BaseEffectStreamAbs {

    private final Object lock = new Object();

    /**
     * -1 means no sound field is chosen; buildParas then switches the surround module off.
     */
    private int surroundType = -1;

    /**
     * Raised when a valid, different type is set, and consumed once the engine already exists and
     * has received the new parameters.
     */
    private boolean pendingUpdate;

    private final HAEAudioStreamEngine engine;

    public HAESoundFieldStream() {
        this.functionModule = "SoundField";
        this.haEventInfo = new EventAudioAbilityInfo();
        engine = new HAEAudioStreamEngine();
    }

    /**
     * Unlike the scene stream, -1 turns the module off (0) rather than sending -1 as a type. Both
     * channels get ten-band EQ gain arrays that are all zero.
     */
    private RequestParas buildParas() {
        RequestParas paras = new RequestParas();
        if (surroundType != -1) {
            paras.setSurroundModule(1);
            paras.setSurroundType(surroundType);
        } else {
            paras.setSurroundModule(0);
        }
        int[] sEQLGain = new int[10];
        int[] sEQRGain = new int[10];
        paras.setsEQLGain(sEQLGain);
        paras.setsEQRGain(sEQRGain);
        return paras;
    }

    /**
     * Runs the base processData under the lock, so a buffer cannot be processed while release or
     * setAudioFormat is running.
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
                if (mContext != null) {
                    engine.initSoundGround(mContext.getAssets(), buildParas());
                }
            } catch (Exception err) {
                SmartLog.e("HAESoundFieldStream", "new SoundGround error : " + err.getMessage());
            }
        } else if (pendingUpdate) {
            engine.setSoundGroundParas(buildParas());
            pendingUpdate = false;
        }
        if (engine.isSoundGroundInitialized()) {
            byte[] pcm2mix = pcm;
            byte[] buf = new byte[this.frameLength];
            // Works on whole frames in place, overwriting the caller's array. Trailing bytes
            // shorter than one frame, such as the last 80 of 2000 with frameLength 960, are left
            // unprocessed.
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
     * Runs under the lock with the same fixed 48000 last argument as the scene stream.
     */
    public int setAudioFormat(int channelSize, int bitNum, int sampleRate) {
        synchronized (this.lock) {
            return super.initAudioFormat(channelSize, bitNum, sampleRate, 48000);
        }
    }

    /**
     * Set up sound field
     *
     * @param val value
     * @return result
     */
    public int setSoundType(int val) {
        int retVal = 0;
        // Values -1 to 3 mark the parameters legal and update analytics. Any other value marks
        // them illegal and returns 2008, yet it is still stored below without scheduling an
        // update, so the engine keeps its previous sound field.
        if (val == 0 || 1 == val || 2 == val || 3 == val || -1 == val) {
            this.paramsLegal = true;
            AudioAbilityInfoUtils.setSoundFieldEventValues(val, this.haEventInfo);
        } else {
            this.paramsLegal = false;
            retVal = 2008;
        }

        // Only a valid value that differs from the stored one schedules new engine parameters.
        synchronized (this.lock) {
            if (retVal == 0 && this.surroundType != val) {
                pendingUpdate = true;
            }
            this.surroundType = val;
        }

        return retVal;
    }

}
