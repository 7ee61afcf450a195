/*
 * Records the microphone on its own thread as 44.1 kHz mono 16-bit PCM into a file, looping while
 * a volatile flag set by start and cleared by stop stays on. Each block read reports its peak
 * level and the elapsed time to the listener. The block then passes through a noise-reduction
 * stream, made on first need, if noise reduction is on at that moment, and is then written. When
 * the loop ends, the finally block releases the microphone and the stream and tells the listener
 * the recording has finished.
 */
package com.huawei.hms.audioeditor.ui.common.recorder;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.widget.ProgressBar;

import com.huawei.hms.audioeditor.sdk.HAENoiseReductionStream;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Records the microphone as 16-bit mono PCM into a file, through the engine's stream noise reduction while that is
 * on, and shows the microphone's level in a progress bar.
 */
public class AudioRecorder {
    public static final int SAMPLE_RATE = 44100;

    private static final String TAG = "AudioRecorder";

    private final ProgressBar levelView;

    private volatile boolean recording;

    private volatile boolean noiseReduction;

    public AudioRecorder(ProgressBar levelView) {
        this.levelView = levelView;
        // With the maximum at Short.MAX_VALUE, peak values can go to the bar without scaling.
        levelView.setMax(Short.MAX_VALUE);
    }

    /**
     * Turns noise reduction of what is recorded from now on on or off.
     */
    public void setNoiseReduction(boolean enabled) {
        noiseReduction = enabled;
    }

    /**
     * Records into the PCM file on a thread of its own until {@link #stop()}.
     */
    public void start(String pcmPath, RecordListener listener) {
        recording = true;
        new Thread(() -> record(pcmPath, listener), TAG).start();
    }

    public void stop() {
        recording = false;
    }

    /**
     * Shows the microphone's level (0 to 32767).
     */
    public void updateLevel(int level) {
        levelView.setProgress(level);
    }

    @SuppressLint("MissingPermission")
    private void record(String pcmPath, RecordListener listener) {
        // The buffer holds at least 100 ms of audio: 44100 / 10 = 4410 samples times 2 bytes =
        // 8820 bytes, used whenever the platform minimum is smaller.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10 * 2);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        HAENoiseReductionStream noiseReductionStream = null;
        try (FileOutputStream out = new FileOutputStream(pcmPath)) {
            audioRecord.startRecording();
            byte[] buffer = new byte[bufferSize];
            long samples = 0;
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    SmartLog.e(TAG, "microphone read error " + read);
                    break;
                }
                if (read == 0) {
                    continue;
                }
                byte[] pcm = Arrays.copyOf(buffer, read);
                // Each sample is two bytes, so an 8820-byte read adds 4410 samples, or 4410 * 1000
                // / 44100 = 100 ms. The time counts raw input, before noise reduction.
                samples += read / 2;
                listener.onRecordingProgress(peak(pcm), samples * 1000f / SAMPLE_RATE);
                if (noiseReduction) {
                    if (noiseReductionStream == null) {
                        noiseReductionStream = new HAENoiseReductionStream();
                        noiseReductionStream.setAudioFormat(1, 16, SAMPLE_RATE);
                    }
                    // A null result is skipped by the check below, so that block is not written.
                    pcm = noiseReductionStream.applyPcmData(pcm);
                }
                if (pcm != null) {
                    out.write(pcm);
                }
            }
        } catch (IOException | IllegalStateException e) {
            SmartLog.e(TAG, "recording failed: " + e.getMessage());
        } finally {
            // Cleared here as well, so a loop ended by a read error or an exception leaves the
            // flag as stop would.
            recording = false;
            audioRecord.release();
            if (noiseReductionStream != null) {
                noiseReductionStream.release();
            }
            listener.onRecordingFinished();
        }
    }

    private static int peak(byte[] pcm) {
        int max = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            // Each sample is little-endian: the low byte is masked and the high byte is shifted
            // with its sign. Math.abs of -32768 gives 32768, which the min below caps at 32767.
            max = Math.max(max, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        }
        return Math.min(max, Short.MAX_VALUE);
    }
}
