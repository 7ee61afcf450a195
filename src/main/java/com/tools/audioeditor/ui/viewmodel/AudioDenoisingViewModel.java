/*
 * Runs noise reduction on one file, writing name.wav and using name.pcm as the temp path in the
 * given directory. Success and progress are posted to LiveBus "de_noise" as FFmpegProgressEvent.
 * Failure and cancel instead post the string "dismiss" on RxBus, so the screen listens on both
 * buses. cancel stops the run started through the same mNoiseReduction instance.
 */
package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.huawei.hms.audioeditor.sdk.ChangeSoundCallback;
import com.huawei.hms.audioeditor.sdk.HAENoiseReductionFile;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.event.FFmpegProgressEvent;
import com.tools.base.lib.event.LiveBus;

import java.io.File;

/**
 * Denoising of one file with the engine's noise reduction. Progress (percent) and the result go
 * out on LiveBus "de_noise"; a failure or cancel posts "dismiss" so the screen closes its dialog.
 */
public class AudioDenoisingViewModel extends AudioPlayViewModel {
    /**
     * There is one instance per view model, so cancel reaches the run that denoiseAudio started.
     */
    private final HAENoiseReductionFile mNoiseReduction = new HAENoiseReductionFile();

    public AudioDenoisingViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Writes outDir/name.wav.
     */
    public void denoiseAudio(String inputPath, String outDir, String name) {
        String outPath = outDir + File.separator + name + ".wav";
        String tempPath = outDir + File.separator + name + ".pcm";
        mNoiseReduction.applyAudioFile(inputPath, outPath, tempPath, new ChangeSoundCallback() {
            @Override
            public void onSuccess(String outAudioPath) {
                post(new FFmpegProgressEvent(true, 100, 100, 100, outAudioPath));
            }

            @Override
            public void onProgress(int progress) {
                // Progress fills both percent fields with the same value against a total of 100,
                // and the path stays null until success.
                post(new FFmpegProgressEvent(false, 100, progress, progress, null));
            }

            @Override
            public void onFail(int errorCode) {
                RxBus.getDefault().post("dismiss");
            }

            @Override
            public void onCancel() {
                RxBus.getDefault().post("dismiss");
            }
        });
    }

    public void cancel() {
        mNoiseReduction.cancel();
    }

    /**
     * postValue lets the callbacks update the LiveData from any thread.
     */
    private static void post(FFmpegProgressEvent event) {
        LiveBus.getDefault().subscribe("de_noise", FFmpegProgressEvent.class).postValue(event);
    }
}
