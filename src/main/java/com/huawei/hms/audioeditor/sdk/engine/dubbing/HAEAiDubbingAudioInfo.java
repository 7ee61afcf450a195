/*
 * Holds one synthesized audio chunk together with its format, sample rate and channel values.
 * Instances come only from AudioInfoBuilder, because the constructor is private. The byte array is
 * cloned once when passed to the builder and again on every getAudioData call, so no array a
 * caller holds aliases the stored data. Int fields left unset on the builder stay 0.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing;

/**
 * HAEAiDubbingAudioInfo
 */
public class HAEAiDubbingAudioInfo {

    /**
     * FORMAT_PCM_8BIT
     */
    public static final int FORMAT_PCM_8BIT = 1;

    /**
     * FORMAT_PCM_16BIT
     */
    public static final int FORMAT_PCM_16BIT = 2;

    /**
     * SAMPLE_RATE_16K
     */
    public static final int SAMPLE_RATE_16K = 16000;

    /**
     * CHANNEL_OUT_MONO
     */
    public static final int CHANNEL_OUT_MONO = 4;

    private byte[] audioData;

    private int audioFormat;

    private int sampleRateInHz;

    private int channelInfo;

    private HAEAiDubbingAudioInfo(byte[] audioData, int audioFormat,
        int sampleRateInHz,
        int channelConfig) {
        this.audioData = audioData;
        this.audioFormat = audioFormat;
        this.sampleRateInHz = sampleRateInHz;
        // The channelConfig argument is stored as channelInfo and returned by getChannelInfo.
        this.channelInfo = channelConfig;
    }

    /**
     * AudioInfoBuilder
     */
    public static class AudioInfoBuilder {
        private byte[] audioData;

        private int audioFormat;

        private int sampleRateInHz;

        private int channelInfo;

        public AudioInfoBuilder setAudioData(byte[] audioData) {
            // Cloning here means later writes to the caller's array do not reach the built object.
            // A null argument throws NullPointerException.
            this.audioData = audioData.clone();
            return this;
        }

        public AudioInfoBuilder setChannelInfo(int channelInfo) {
            this.channelInfo = channelInfo;
            return this;
        }

        public AudioInfoBuilder setSampleRateInHz(int sampleRateInHz) {
            this.sampleRateInHz = sampleRateInHz;
            return this;
        }

        public AudioInfoBuilder setAudioFormat(int audioFormat) {
            this.audioFormat = audioFormat;
            return this;
        }

        /**
         * The builder's already-cloned array is handed over without another copy, so two builds
         * from one builder share it internally. getAudioData still returns a fresh copy each time.
         */
        public HAEAiDubbingAudioInfo build() {
            return new HAEAiDubbingAudioInfo(this.audioData, this.audioFormat, this.sampleRateInHz,
                this.channelInfo);
        }
    }

    public byte[] getAudioData() {
        // Each call allocates a new copy, so callers pay for the full array length per call.
        return audioData.clone();
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public int getChannelInfo() {
        return channelInfo;
    }

    public int getSampleRateInHz() {
        return sampleRateInHz;
    }
}
