package com.huawei.hms.audioeditor.sdk;

/**
 * Result of a file effect job: progress in percent, the output path, an error code, or a cancel.
 */
public interface ChangeSoundCallback {
    void onSuccess(String outAudioPath);

    void onProgress(int progress);

    void onFail(int errorCode);

    void onCancel();
}
