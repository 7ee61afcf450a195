/*
 * Passes one transform stage's events on to another callback and, on success, starts a further
 * transform through the AudioTransformer on the file that stage produced.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import com.huawei.hms.audioeditor.sdk.OnTransformCallBack;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioTransformConfig;

class DelegatingTransformCallback implements OnTransformCallBack {
    final AudioTransformer transformer;
    final OnTransformCallBack delegate;
    final String outputPath;
    final HAEAudioTransformConfig config;

    DelegatingTransformCallback(AudioTransformer transformer, OnTransformCallBack delegate, String outputPath, HAEAudioTransformConfig config) {
        this.transformer = transformer;
        this.delegate = delegate;
        this.outputPath = outputPath;
        this.config = config;
    }

    @Override
    public void onCancel() {
        if (delegate != null) {
            delegate.onCancel();
        }
        // The transformer's cancel flag is cleared only after the delegate has been told.
        transformer.cancelFlag.set(false);
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        delegate.onFail(errorCode, errorMsg);
    }

    @Override
    public void onProgress(int progress) {
        if (progress == 100) {
            return;
        }
        // Progress is halved, so 60 becomes 30; with 100 dropped above, this stage never reports
        // more than 49.
        delegate.onProgress(progress / 2);
    }

    @Override
    public void onSuccess(String filePath) {
        // The file produced by this stage becomes the input, and outputPath and config are the
        // ones given to the constructor.
        transformer.runTransformCommand(
                filePath,
                outputPath,
                config,
                false);
    }
}
