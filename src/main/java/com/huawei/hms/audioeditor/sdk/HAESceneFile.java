/*
 * Applies an environment (scene) sound effect to a file through SoundGroundEq, with apiType 3
 * where the sound field variant uses 4. setTypeOfFile stores effect parameters with the
 * environment module switched on. applyAudioFile processes the file only when parameters are
 * present with a non-zero environment module; it also records the environment type for analytics.
 * Otherwise it releases the effect and fails with 2008.
 */
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.engine.audio.RequestParas;
import com.huawei.hms.audioeditor.sdk.engine.audio.SoundGroundEq;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.AudioAbilityInfoUtils;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventAudioAbilityInfo;

public class HAESceneFile extends SoundGroundEq {

    public HAESceneFile() {
        this.apiType = 3;
        this.functionModule = "Scene";
        this.haEventInfo = new EventAudioAbilityInfo();
    }

    /**
     * Apply the environment sound effect filter to the file and set the callback function
     *
     */
    public void applyAudioFile(String srcFile, String destFile, String streamType, ChangeSoundCallback callback) {
        // If no valid type has been set, the file is not processed; the effect is released instead
        // and the callback receives 2008.
        if (this.mEffectParas != null && this.mEffectParas.getEtModule() != 0) {
            AudioAbilityInfoUtils.setSceneEventValues(this.mEffectParas.getEnvironmentType(), this.haEventInfo);
            super.process(HAEApplication.getInstance().getAppContext(), srcFile, destFile, streamType, callback);
            return;
        }
        this.release();
        if (callback != null) {
            callback.onFail(2008);
        }
    }

    /**
     * set environment sound effect
     *
     * @param val environment value
     */
    public void setTypeOfFile(int val) {
        // Ignored while processing is under way, so a running job keeps its parameters.
        if (this.checkIsWorking()) {
            return;
        }
        // Only types 0 to 3 are stored. Any other value is silently ignored and leaves the earlier
        // parameters in place.
        if (val == 0 || val == 1 || val == 2 || val == 3) {
            RequestParas eqPram = new RequestParas();
            eqPram.setEtModule(1);
            eqPram.setEnvironmentType(val);
            super.setEffectParas(eqPram);
        }
    }
}
