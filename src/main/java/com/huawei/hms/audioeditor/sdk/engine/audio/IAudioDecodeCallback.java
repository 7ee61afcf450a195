package com.huawei.hms.audioeditor.sdk.engine.audio;

/**
 * 音效解码类(回调)
 */
public interface IAudioDecodeCallback {

    /**
     * callback
     * @param buffer buffer
     * @param sz sz
     * @param pts pts
     */
    void onDecodeBuffer(byte[] buffer, int sz, long pts);

    /**
     * callback
     * @param error Error
     * @param detail detail
     */
    void onDecodeError(int error, String detail);

}
