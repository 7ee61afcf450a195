/*
 * Feeds decoder output into the owning AudioDecodeEngine. Each buffer with a positive size is
 * appended and clears the finished flag. A size of zero or less sets that flag.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

class DecodeCallbackAdapter implements IAudioDecodeCallback {
    final AudioDecodeEngine engine;

    DecodeCallbackAdapter(AudioDecodeEngine audioDecodeEngine) {
        engine = audioDecodeEngine;
    }

    @Override
    public void onDecodeError(int error, String msg) {
    }

    @Override
    public void onDecodeBuffer(byte[] buffer, int size, long timeStamp) {
        if (size > 0) {
            engine.assembleFrameBytes(buffer);
            engine.decodeFinished = false;
        } else {
            engine.decodeFinished = true;
        }
    }
}
