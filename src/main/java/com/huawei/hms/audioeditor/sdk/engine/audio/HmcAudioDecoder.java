/*
 * Wraps a native decoder that is identified by a handle created from the given path or URI in the
 * constructor. decodeFrame and seekTo pass that handle to native code, and unInit frees it.
 * onDecodeBuffer and onDecodeError forward to the callback supplied at construction and do nothing
 * when that callback is null.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import com.huawei.hms.audioeditor.sdk.bean.HAEAudioFormat;

/**
 * HMC Sound decoder
 */
public class HmcAudioDecoder {
    static {
        System.loadLibrary("HuaweiAudioEditCreativity");
    }

    /**
     * Zero until nativeInit returns and again after unInit; the instance methods skip native code
     * while it is zero.
     */
    private long mNativeAudioDecoderHandle = 0;

    private final IAudioDecodeCallback mDecodeCallback;

    /**
     * @param uri uri
     * @param callback IAudioDecodeCallback
     */
    public HmcAudioDecoder(String uri, IAudioDecodeCallback callback) {
        mDecodeCallback = callback;
        // The callback is stored before the native side is created, so it is already in place when
        // nativeInit runs.
        mNativeAudioDecoderHandle = nativeInit(uri);
    }

    /**
     * Obtain audio file information.
     *
     * @param path Path to the audio file.
     * @return AudioFormat
     */
    public static native HAEAudioFormat getAudioInfo(String path);

    /**
     * Start decoding audio files.
     */
    public void decodeFrame() {
        if (mNativeAudioDecoderHandle == 0) {
            return;
        }
        nativeDecodeFrame(mNativeAudioDecoderHandle);
    }

    /**
     * callback
     * @param buffer buffer
     * @param sz sz
     * @param pts pts
     */
    public void onDecodeBuffer(byte[] buffer, int sz, long pts) {
        if (mDecodeCallback != null) {
            mDecodeCallback.onDecodeBuffer(buffer, sz, pts);
        }
    }

    /**
     * callback
     * @param error Error
     * @param detail detail
     */
    public void onDecodeError(int error, String detail) {
        if (mDecodeCallback != null) {
            mDecodeCallback.onDecodeError(error, detail);
        }
    }

    private native void nativeSeekTo(long handle, long millis);

    /**
     * Seek to audio file
     *
     * @param millis millis
     */
    public void seekTo(long millis) {
        if (mNativeAudioDecoderHandle == 0) {
            return;
        }
        nativeSeekTo(mNativeAudioDecoderHandle, millis);
    }

    /**
     * Unload the decoder.
     */
    public void unInit() {
        if (mNativeAudioDecoderHandle == 0) {
            return;
        }
        nativeUnInit(mNativeAudioDecoderHandle);
        mNativeAudioDecoderHandle = 0;
    }

    private native void nativeDecodeFrame(long handle);

    private native long nativeInit(String path);

    private native void nativeUnInit(long handle);
}
