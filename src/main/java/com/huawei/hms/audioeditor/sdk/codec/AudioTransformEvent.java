/*
 * Write-only usage record: callers fill it through the setters, and its only output is toString,
 * which TransformEventReporter logs after each probe, conversion, transform or extraction. A field
 * that is never set prints as 0, or as null for the strings.
 */
package com.huawei.hms.audioeditor.sdk.codec;

/**
 * Usage record of one probe, conversion, transform or extraction: times, formats, audio
 * parameters in and out, output size and result detail ("0" success, "90001" cancelled, else the
 * error code).
 */
public class AudioTransformEvent {
    private long startTime;

    private long endTime;

    private String inputFormat;

    private String outputFormat;

    private long inputBitRate;

    private long outputBitRate;

    private int inputChannels;

    private int outputChannels;

    private int inputSampleRate;

    private int outputSampleRate;

    private long size;

    /**
     * Holds "0", "90001" or an error code, as a string.
     */
    private String resultDetail;

    private String interfaceType;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setInputFormat(String inputFormat) {
        this.inputFormat = inputFormat;
    }

    public void setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    public void setInputBitRate(long inputBitRate) {
        this.inputBitRate = inputBitRate;
    }

    public void setOutputBitRate(long outputBitRate) {
        this.outputBitRate = outputBitRate;
    }

    public void setInputChannels(int inputChannels) {
        this.inputChannels = inputChannels;
    }

    public void setOutputChannels(int outputChannels) {
        this.outputChannels = outputChannels;
    }

    public void setInputSampleRate(int inputSampleRate) {
        this.inputSampleRate = inputSampleRate;
    }

    public void setOutputSampleRate(int outputSampleRate) {
        this.outputSampleRate = outputSampleRate;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setResultDetail(String resultDetail) {
        this.resultDetail = resultDetail;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    @Override
    public String toString() {
        // Renders, for example, "transform mp3(44100Hz 2ch 128000b/s) -> wav(48000Hz 1ch 0b/s)
        // size 5120 result 0 in 350 ms". The last number is endTime minus startTime, printed as
        // milliseconds.
        return interfaceType + " " + inputFormat + "(" + inputSampleRate + "Hz " + inputChannels + "ch "
            + inputBitRate + "b/s) -> " + outputFormat + "(" + outputSampleRate + "Hz " + outputChannels + "ch "
            + outputBitRate + "b/s) size " + size + " result " + resultDetail + " in " + (endTime - startTime) + " ms";
    }
}
