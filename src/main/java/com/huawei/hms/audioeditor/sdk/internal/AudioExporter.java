/*
 * Encodes one export from PCM chunks. Builder sets the output path, the reported duration and the
 * listener on a single instance. prepare must come first: it deletes any old output, adds a sample
 * rate converter when the target rate is not 44100, and opens the encoder. write sends each chunk,
 * converted if needed. finish sends a final empty frame, releases everything and reports
 * onFinished. cancel blocks further writes and deletes the output.
 */
package com.huawei.hms.audioeditor.sdk.internal;

import com.huawei.hms.audioeditor.sdk.AudioExportListener;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioProperty;
import com.huawei.hms.audioeditor.sdk.engine.audio.Audio44K48KConvertor;
import com.huawei.hms.audioeditor.sdk.engine.audio.HmcAudioEncoder;
import com.huawei.hms.audioeditor.sdk.engine.audio.HmcAudioSampleFormat;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;

/**
 * Encodes the timeline's mixed PCM (44.1 kHz stereo 16-bit) into the output file; the encode
 * format of the property is the codec id (mp3 86017, wav 65536, flac 86028).
 */
public class AudioExporter {
    private static final long BIT_RATE = 192000;

    private String outputPath;

    private long duration;

    private AudioExportListener callback;

    private HmcAudioEncoder encoder;

    private Audio44K48KConvertor convertor;

    /**
     * volatile and checked under the lock, so once cancel returns, no write or finish reaches the
     * encoder.
     */
    private volatile boolean cancelled;

    public boolean prepare(HAEAudioProperty property) {
        FileUtil.deleteFile(outputPath);
        // At 44100 Hz no converter is made and chunks go to the encoder untouched.
        if (property.getSampleRate() != AudioResourceManager.SAMPLE_RATE) {
            convertor = new Audio44K48KConvertor();
        }
        encoder = HmcAudioEncoder.create(outputPath, property.getEncodeFormat(),
            HmcAudioSampleFormat.HMC_SAMPLE_FMT_S16, property.getSampleRate(), property.getChannels(), BIT_RATE);
        // On failure the listener gets code 1009 and prepare returns false. Later write and finish
        // calls do nothing because encoder is null.
        if (encoder == null) {
            callback.onFailed(1009, "The encoder could not be created.");
        }
        return encoder != null;
    }

    public synchronized void write(byte[] pcm) {
        // Chunks are dropped without notice before a successful prepare, after finish or after
        // cancel.
        if (encoder == null || cancelled) {
            return;
        }
        encoder.sendFrame(convertor != null ? convertor.startConvert(pcm) : pcm);
    }

    public synchronized void finish() {
        if (encoder == null || cancelled) {
            return;
        }
        encoder.sendFrame(new byte[0]);
        // release sets encoder to null, so a second finish returns early and onFinished is
        // reported once.
        release();
        callback.onFinished(duration);
    }

    /**
     * Stops the export and deletes the partial file.
     */
    public synchronized void cancel() {
        cancelled = true;
        release();
        FileUtil.deleteFile(outputPath);
    }

    private void release() {
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
        if (convertor != null) {
            convertor.release();
            convertor = null;
        }
    }

    public static class Builder {
        /**
         * Each setter writes straight into this one exporter, so every build call returns the same
         * instance.
         */
        private final AudioExporter exporter = new AudioExporter();

        public Builder setOutputPath(String outputPath) {
            exporter.outputPath = outputPath;
            return this;
        }

        public Builder setDuration(long duration) {
            exporter.duration = duration;
            return this;
        }

        public Builder setCallback(AudioExportListener callback) {
            exporter.callback = callback;
            return this;
        }

        public AudioExporter build() {
            return exporter;
        }
    }
}
