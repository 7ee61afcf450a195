/*
 * Applies noise reduction to an audio file through EffectBase, tagging analytics with the
 * NoiseReduction module. applyAudioFile passes the input, output and temporary paths, together
 * with the application context, to the inherited processFile. cancel only raises the inherited
 * cancelled flag. setDeNoising is refused, with only a log entry, while a file is transferring.
 */
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.effect.EffectBase;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventNoiseReductionInfo;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

public class HAENoiseReductionFile extends EffectBase {

    public HAENoiseReductionFile() {
        // Passes true here, while the stream counterpart passes false.
        super(true);
        functionModule = "NoiseReduction";
        haEventInfo = new EventNoiseReductionInfo();
    }

    /**
     * Intelligent noise reduction processed audio files
     *
     * @param inputPath input audio file
     * @param outPath output audio file
     * @param tempPath temporary file used during processing
     * @param callback ChangeSoundCallback
     */
    public void applyAudioFile(String inputPath, String outPath, String tempPath, ChangeSoundCallback callback) {
        processFile(HAEApplication.getInstance().getAppContext(), inputPath, outPath, tempPath, callback);
    }

    /**
     * Intelligent noise reduction processing of local audio files stops
     *
     */
    public void cancel() {
        SmartLog.d("NoiseReductionBase", "cancel()");
        // Makes no engine call itself; it only sets the inherited flag.
        cancelled = true;
    }

    /**
     *
     * apply denoising algorithm
     * @param isDoDeNoising denoising open and close parameters
     */
    public void setDeNoising(boolean isDoDeNoising) {
        // The caller is not told about the refusal except through the log, and the previous
        // denoising setting stays in force.
        if (isTransferring()) {
            SmartLog.e("HAENoiseReductionFile", "file is transferring, pls try it later");
            return;
        }
        super.applyDeNoising(isDoDeNoising);
    }
}
