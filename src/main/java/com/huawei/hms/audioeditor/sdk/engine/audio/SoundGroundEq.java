/*
 * Applies the sound-ground effect to an audio file on top of the base file process. process checks
 * the equalizer gains, stores the context and starts processFile. changeSound initializes the
 * stream engine with mEffectParas when it is not yet initialized, then passes the data through the
 * wrapper.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import android.content.Context;

import com.huawei.hms.audioeditor.sdk.ChangeSoundCallback;
import com.huawei.hms.audioeditor.sdk.HAEAudioStreamEngine;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

public abstract class SoundGroundEq extends BaseFileApiProcess {
    public static final String TAG = "SoundGroundEq";

    private HAEAudioStreamEngine mAudioStreamEngine = new HAEAudioStreamEngine();

    private AudioStreamEngineWrapper audioPackageWrapper = new AudioStreamEngineWrapper(mAudioStreamEngine);
    private Context mContext;

    protected RequestParas mEffectParas;

    @Override
    protected byte[] changeSound(byte[] swsData, int channelCount) {
        // mContext is read here, so process must have stored it before this runs.
        if (!mAudioStreamEngine.isSoundGroundInitialized()) {
            mAudioStreamEngine.initSoundGround(mContext.getAssets(), mEffectParas);
        }

        return audioPackageWrapper.soundGroundApply(swsData);
    }

    /**
     * entry
     */
    public void process(Context context, String inputAudio, String outputDir,
                        String fileName, ChangeSoundCallback callback) {
        // The check runs only when the equalizer flag is 1, and each side needs exactly ten gains.
        // The getters return ten zeros for a null array, so only a wrongly sized array fails,
        // which releases the engine and reports 2008.
        if (mEffectParas != null && mEffectParas.getEqModule() == 1) {
            if (mEffectParas.getsEQLGain().length != 10 || mEffectParas.getsEQRGain().length != 10) {
                release();
                callback.onFail(2008);
                return;
            }
        }

        mContext = context;
        super.processFile(context, inputAudio, outputDir, fileName, callback);
    }

    @Override
    protected void release() {
        super.release();
        SmartLog.d(TAG, "release()");
        mAudioStreamEngine.releaseSoundGround();
    }

    protected void setEffectParas(RequestParas requestParas) {
        if (requestParas == null) {
            SmartLog.e(TAG, "equalizerParas == null");
            mEffectParas = null;
        } else {
            // Stores a copy, so later edits to the caller's object never reach mEffectParas.
            mEffectParas = requestParas.copy();
            mAudioStreamEngine.releaseSoundGround();
        }
    }
}
