package com.huawei.hms.audioeditor.sdk;

/**
 * Progress and result of HAEAudioExpansion.extractAudio.
 */
public interface AudioExtractCallBack {
    void onSuccess(String outputPath);

    void onProgress(int progress);

    void onFail(int errCode);

    void onCancel();
}
