/*
 * Applies a spatial sound field effect to a file through SoundGroundEq, with apiType 4 where the
 * scene variant uses 3. setTypeOfFile stores effect parameters with the surround module switched
 * on. applyAudioFile processes the file only when parameters are present with a non-zero surround
 * module; it also records the surround type for analytics. Otherwise it releases the effect and
 * fails with 2008.
 */
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.engine.audio.RequestParas;
import com.huawei.hms.audioeditor.sdk.engine.audio.SoundGroundEq;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.AudioAbilityInfoUtils;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventAudioAbilityInfo;

public class HAESoundFieldFile extends SoundGroundEq {

    public HAESoundFieldFile() {
        this.apiType = 4;
        this.functionModule = "SoundField";
        this.haEventInfo = new EventAudioAbilityInfo();
    }

    /**
     * Process the spatial sound effect filter for the file. The file needs to set callback function
     *
     */
    public void applyAudioFile(String srcFile, String destFile, String streamType, ChangeSoundCallback callback) {
        // If no valid type has been set, the file is not processed; the effect is released instead
        // and the callback receives 2008.
        if (this.mEffectParas != null && this.mEffectParas.getSurroundModule() != 0) {
            AudioAbilityInfoUtils.setSoundFieldEventValues(this.mEffectParas.getSurroundType(), this.haEventInfo);
            super.process(HAEApplication.getInstance().getAppContext(), srcFile, destFile, streamType, callback);
            return;
        }
        this.release();
        if (callback != null) {
            callback.onFail(2008);
        }
    }

    /**
     * Set up sound field
     *
     * @param val value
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
            eqPram.setSurroundModule(1);
            eqPram.setSurroundType(val);
            super.setEffectParas(eqPram);
        }
    }
}
