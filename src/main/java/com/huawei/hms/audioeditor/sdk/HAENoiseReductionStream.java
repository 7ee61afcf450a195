/*
 * Applies noise reduction to PCM buffers through EffectBase, which the constructor sets up with
 * false where the file variant passes true. Every public entry point, namely setAudioFormat,
 * applyPcmData, isLegal and release, runs under the same lock object. Because of that, a release
 * on one thread cannot interleave with a buffer being processed or a format change on another.
 * release reports the analytics event once, frees the vqeVoice engine and, in file mode only,
 * stops the decoder and clears the working state.
 */
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.effect.EffectBase;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventNoiseReductionInfo;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

public class HAENoiseReductionStream extends EffectBase {

    /**
     * The one monitor shared by all of this class's entry points; any new public method that
     * touches engine state should take it too.
     */
    public final Object lock = new Object();

    /**
     * Initialization
     * Builds a noise reduction object for streaming audio data
     */
    public HAENoiseReductionStream() {
        super(false);
        // Unlike the file variant, this constructor sets reportSuccess to false.
        this.reportSuccess = false;
        this.functionModule = "NoiseReduction";
        this.haEventInfo = new EventNoiseReductionInfo();
    }

    /**
     * Intelligent noise reduction handling of audio data streams
     * @param data input PCM data
     * @return byte[] processed PCM data
     */
    public byte[] applyPcmData(byte[] data) {
        synchronized (this.lock) {
            // Returns whatever the inherited reduceNoise produces for this buffer.
            return super.reduceNoise(data);
        }
    }

    /**
     * Returns the flag bit of acceptable format
     *
     * @return return
     */
    public boolean isLegal() {
        synchronized (this.lock) {
            return super.isFormatLegal();
        }
    }

    /**
     * Releases the resources used for processing
     *
     */
    @Override
    public void release() {
        synchronized (this.lock) {
            // eventReported makes the analytics event go out at most once per instance, even if
            // release is called repeatedly.
            if (!this.eventReported) {
                super.reportEvent(this.isFile);
                this.eventReported = true;
            }

            // Nulled after release so that a second release does not release the engine again.
            if (this.vqeVoice != null) {
                this.vqeVoice.release();
                this.vqeVoice = null;
            }
            SmartLog.d("NoiseReductionBase", "release()");
            // The file-only cleanup resets cancelled and working and ends the decode engine,
            // nulling it so that this step also runs only once.
            if (this.isFile) {
                this.cancelled = false;
                if (this.decodeEngine != null) {
                    this.decodeEngine.done();
                    this.decodeEngine = null;
                }
                this.working = false;

            }
        }
    }

    /**
     * Calculate the audio parameters and adjust the parameter class configuration
     *
     * @param channelSize Number of channels
     * @param bitDepth Sampling precision
     * @param sampleRate Sampling rate
     * @return result code
     */
    @Override
    public int setAudioFormat(int channelSize, int bitDepth, int sampleRate) {
        synchronized (this.lock) {
            return super.setAudioFormat(channelSize, bitDepth, sampleRate);
        }
    }
}
