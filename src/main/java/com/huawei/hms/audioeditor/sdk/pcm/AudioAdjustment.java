package com.huawei.hms.audioeditor.sdk.pcm;

import com.huawei.hms.audioeditor.sdk.engine.audio.AudioSpeedParameters;
import com.huawei.hms.audioeditor.sdk.engine.audio.VariableSpeed;

/**
 * Speed and volume of a PCM stream by one set of parameters: the speed through VariableSpeed, then
 * the volume factor.
 */
public class AudioAdjustment {
    private final AudioSpeedParameters parameters;
    private VariableSpeed variableSpeed;
    private final AudioVolume volume = new AudioVolume();

    public AudioAdjustment(AudioSpeedParameters parameters) {
        this.parameters = parameters;
        if (parameters.getSpeed() != 1.0) {
            variableSpeed = new VariableSpeed(parameters);
        }
    }

    public byte[] process(byte[] pcm) {
        byte[] out = variableSpeed == null ? pcm : variableSpeed.processAudio(pcm);
        return parameters.getVolume() == 1.0 ? out : volume.process(out, (float) parameters.getVolume());
    }

    public void release() {
        if (variableSpeed != null) {
            variableSpeed.release();
            variableSpeed = null;
        }
    }
}
