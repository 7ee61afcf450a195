/*
 * Converts audio frames between two formats by means of a native converter. create returns null
 * when the native side yields a zero handle, and convert returns null once the converter has been
 * released. Formats are passed as HmcAudioSampleFormat ordinals, so that enum's declaration order
 * fixes the values the native code receives.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

/**
 * {@link HmcAudioFrameConverter} Convert an audio signal frame from one audio format to another.
 *
 */
public class HmcAudioFrameConverter {
    static {
        System.loadLibrary("HuaweiAudioEditCreativity");
    }

    private long nativeHandle = 0;

    /**
     * HmcAudioFrameConverter
     *
     * @param inSampleFormat inSampleFormat
     * @param inChannelCount inChannelCount
     * @param inSamplesPerSecond inSamplesPerSecond
     * @param outSampleFormat outSampleFormat
     * @param outChannelCount outChannelCount
     * @param outSamplesPerSecond outSamplesPerSecond
     * @return HmcAudioFrameConverter
     */
    public static HmcAudioFrameConverter create(HmcAudioSampleFormat inSampleFormat,
                                                int inChannelCount, int inSamplesPerSecond, HmcAudioSampleFormat outSampleFormat,
                                                int outChannelCount, int outSamplesPerSecond) {
        HmcAudioFrameConverter converter = new HmcAudioFrameConverter();
        // The handle is assigned directly on the new instance and then checked below, so a caller
        // never gets a converter with a zero handle.
        converter.nativeHandle = converter.nativeCreate(inSampleFormat.ordinal(), inChannelCount, inSamplesPerSecond,
            outSampleFormat.ordinal(), outChannelCount, outSamplesPerSecond);
        if(converter.nativeHandle == 0){
            return null;
        }else{
            return converter;
        }
    }

    /**
     * convert
     *
     * @param in in
     * @return native byte[]
     */
    public byte[] convert(byte[] in) {
        // After release() the handle is zero, so converting returns null instead of calling native
        // code.
        if (0L == nativeHandle) {
            return null;
        }
        return nativeConvert(nativeHandle, in);
    }

    /**
     * release
     */
    public void release() {
        // Resetting the handle to zero makes release repeatable and causes later convert calls to
        // return null.
        if(0L != nativeHandle) {
            nativeDestroy(nativeHandle);
            nativeHandle = 0L;
        }
    }

    private native long nativeCreate(int inSampleFormat, int inChannelCount, int inSamplesPerSecond,
                                     int outSampleFormat, int outChannelCount, int outSamplesPerSecond);

    private native void nativeDestroy(long handle);

    private native byte[] nativeConvert(long handle, byte[] in);


}
