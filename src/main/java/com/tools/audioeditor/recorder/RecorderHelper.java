/*
 * Records the microphone into a WAV file through one shared instance. start opens an AudioRecord
 * and a file with a placeholder header, then a "recorder" thread runs writeLoop, appending each
 * PCM block and posting the block, its peak and the elapsed time. pause and resume stop and
 * restart the AudioRecord while the loop idles; the volatile state field is how the main thread
 * steers that thread. stop sets STOP, waits for the loop to write the real header and close the
 * file, then releases the AudioRecord and reports STOP and IDLE. fixNotSaveFile writes a correct
 * header into a file that never got one.
 */
package com.tools.audioeditor.recorder;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.event.RecorderTime;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.SettingUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the microphone with AudioRecord into a WAV file (16-bit mono PCM) in the app's audio folder. The path of
 * the recording in progress is kept in SettingUtils until it ends, so a recording cut short (the app killed) is
 * repaired at the next launch with {@link #fixNotSaveFile(String)}. While recording, the elapsed time is posted on
 * RxBus as {@link RecorderTime}.
 */
public class RecorderHelper {

    /**
     * These constants feed both the AudioRecord setup and the header: 44100 Hz × 1 channel × 16
     * bits / 8 gives 88200 bytes per second.
     */
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;
    private static final int HEADER_SIZE = 44;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile RecorderHelper mInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read by the recorder thread on every pass of writeLoop, so writes from the main thread must
     * be visible there.
     */
    private volatile RecordState mState = RecordState.IDLE;
    private RecordStateListener mStateListener;
    private RecordDataListener mDataListener;
    private AudioRecord mAudioRecord;
    private Thread mRecordThread;
    /**
     * Keeps the last path after stop, so STOP listeners can still keep or delete the file.
     */
    private String mCurrentPath = "";
    /** Recorded time before the current RECORDING stretch, and when that stretch began. */
    private long mRecordedTime;
    /**
     * Elapsed time is mRecordedTime plus now minus mStartTime: 10 s recorded, a pause, then 5 s
     * more gives 15000 ms.
     */
    private long mStartTime;

    public static RecorderHelper getInstance() {
        if (mInstance == null) {
            synchronized (RecorderHelper.class) {
                if (mInstance == null) {
                    mInstance = new RecorderHelper();
                }
            }
        }
        return mInstance;
    }

    private RecorderHelper() {
    }

    public RecordState getState() {
        return mState;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        mStateListener = listener;
    }

    public void setRecordDataListener(RecordDataListener listener) {
        mDataListener = listener;
    }

    public String getCurrentPath() {
        return mCurrentPath;
    }

    /** The name of the current recording, with its ".wav". */
    public String getCurrentFileName() {
        return new File(mCurrentPath).getName();
    }

    /** Starts a new recording (only when IDLE). */
    @SuppressLint("MissingPermission")
    public synchronized void start() {
        // Calls while recording, paused or stopping are ignored.
        if (mState != RecordState.IDLE) {
            return;
        }
        String name = "录音_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".wav";
        mCurrentPath = new File(SDCardUtils.getAduioPath(), name).getAbsolutePath();
        // At least a tenth of a second of audio per read: 44100 / 10 × 2 bytes gives 8820.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10 * 2);
        RandomAccessFile file;
        // file is assigned once so the thread lambda may capture it; opened starts as null so the
        // catch can tell whether a file was created, and deletes only that one.
        RandomAccessFile opened = null;
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialized");
            }
            file = opened = new RandomAccessFile(mCurrentPath, "rw");
            // Old content is cut away and a header with size 0 holds the place until the real
            // sizes are known.
            file.setLength(0);
            file.write(wavHeader(0));
            // Capture starts only once the file is ready, so every block has somewhere to go.
            mAudioRecord.startRecording();
        } catch (Exception e) {
            LogerUtils.d("录音启动失败：" + e);
            if (opened != null) {
                try {
                    opened.close();
                } catch (IOException ignored) {
                }
                new File(mCurrentPath).delete();
            }
            // After a failure the state stays IDLE and the listener gets the error.
            releaseRecord();
            notifyError(e.toString());
            return;
        }
        // The path is saved only once recording really runs, so a later launch repairs only real
        // recordings.
        SettingUtils.setCurrentRecordPath(mCurrentPath);
        mRecordedTime = 0;
        mStartTime = SystemClock.elapsedRealtime();
        setState(RecordState.RECORDING);
        // The thread keeps the AudioRecord it was started with even after releaseRecord nulls the
        // field.
        AudioRecord record = mAudioRecord;
        mRecordThread = new Thread(() -> writeLoop(record, file, bufferSize), "recorder");
        mRecordThread.start();
    }

    public synchronized void pause() {
        if (mState != RecordState.RECORDING) {
            return;
        }
        // The stretch just ended is added before pausing, so time stops at the pause.
        mRecordedTime += SystemClock.elapsedRealtime() - mStartTime;
        setState(RecordState.PAUSE);
        // writeLoop sees PAUSE and sleeps instead of reading the stopped AudioRecord.
        mAudioRecord.stop();
    }

    public synchronized void resume() {
        if (mState != RecordState.PAUSE) {
            return;
        }
        mAudioRecord.startRecording();
        // A new stretch begins only after capture has restarted.
        mStartTime = SystemClock.elapsedRealtime();
        setState(RecordState.RECORDING);
    }

    /**
     * Ends the recording: the file gets its final header, listeners get STOP (they keep or delete the file at
     * {@link #getCurrentPath()}), then IDLE.
     */
    public void stop() {
        Thread thread;
        synchronized (this) {
            if (mState != RecordState.RECORDING && mState != RecordState.PAUSE) {
                return;
            }
            // The state is set directly, not through setState, so listeners hear STOP only once
            // the file is complete; the lock is dropped before the join so pause and resume are
            // not kept waiting.
            mState = RecordState.STOP;
            thread = mRecordThread;
            mRecordThread = null;
        }
        if (thread != null) {
            try {
                // Waits for writeLoop to see STOP, write the final header and close the file.
                thread.join();
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller.
                Thread.currentThread().interrupt();
            }
        }
        releaseRecord();
        // An empty path means nothing is left to repair at the next launch.
        SettingUtils.setCurrentRecordPath("");
        // STOP and then IDLE are posted in that order; the field ends as IDLE.
        setState(RecordState.STOP);
        setState(RecordState.IDLE);
    }

    private void writeLoop(AudioRecord record, RandomAccessFile file, int bufferSize) {
        // One buffer is reused for every read; each block handed on is a copy.
        byte[] buffer = new byte[bufferSize];
        long dataSize = 0;
        try {
            // The loop ends once stop sets STOP, which leads to the final header below.
            while (mState == RecordState.RECORDING || mState == RecordState.PAUSE) {
                if (mState == RecordState.PAUSE) {
                    SystemClock.sleep(20);
                    continue;
                }
                int read = record.read(buffer, 0, buffer.length);
                // Zero or negative reads are skipped, negative ones (error codes) with a 20 ms
                // pause; a block read while the state left RECORDING is dropped.
                if (read <= 0 || mState != RecordState.RECORDING) {
                    if (read < 0) {
                        SystemClock.sleep(20);
                    }
                    continue;
                }
                file.write(buffer, 0, read);
                dataSize += read;
                // The copy is needed because the buffer is overwritten by the next read before the
                // posted runnable runs.
                byte[] data = new byte[read];
                System.arraycopy(buffer, 0, data, 0, read);
                int amp = peak(data);
                long time = mRecordedTime + SystemClock.elapsedRealtime() - mStartTime;
                mMainHandler.post(() -> {
                    RecordDataListener listener = mDataListener;
                    if (listener != null) {
                        listener.onData(data);
                        listener.onAudioAmp(amp);
                    }
                });
                // Posted from the recorder thread once per written block.
                RxBus.getDefault().post(new RecorderTime(time));
            }
            // The real sizes overwrite the placeholder at offset 0; after an IOException the
            // header stays as it was, and the file is still closed.
            file.seek(0);
            file.write(wavHeader(dataSize));
        } catch (IOException e) {
            notifyError(e.toString());
        } finally {
            try {
                file.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads little-endian 16-bit samples; a lone last byte is skipped. Bytes 0x00 0x80 give
     * -32768, whose absolute value 32768 is clamped to 32767.
     */
    private static int peak(byte[] pcm) {
        int max = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            // The shift sign-extends the high byte, but the cast to short keeps only the low 16
            // bits.
            int sample = Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
            if (sample > max) {
                max = sample;
            }
        }
        return Math.min(max, Short.MAX_VALUE);
    }

    private void releaseRecord() {
        if (mAudioRecord != null) {
            try {
                // stop throws IllegalStateException when capture was never started; it is ignored
                // so release still runs.
                mAudioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    /**
     * Repairs a recording left unfinished (the app ended while recording): its header gets the sizes of the audio
     * actually in the file, so players read all of it.
     */
    public void fixNotSaveFile(String path) {
        File file = new File(path);
        // A missing file or one shorter than the header is left alone.
        if (!file.isFile() || file.length() < HEADER_SIZE) {
            return;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // Everything after the header counts as audio: a file of 1045 bytes has 1001 bytes,
            // cut to 1000 below, and the file is cut to 1044.
            long dataSize = raf.length() - HEADER_SIZE;
            // A sample cut in half at the end is dropped.
            dataSize -= dataSize % (CHANNELS * BITS_PER_SAMPLE / 8);
            raf.setLength(HEADER_SIZE + dataSize);
            raf.seek(0);
            raf.write(wavHeader(dataSize));
        } catch (IOException e) {
            LogerUtils.d("录音文件修复失败：" + e);
        }
    }

    /** The 44-byte header of a PCM WAV file holding dataSize bytes of audio. */
    private static byte[] wavHeader(long dataSize) {
        // 88200 bytes per second for these constants.
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] h = new byte[HEADER_SIZE];
        putAscii(h, 0, "RIFF");
        // The RIFF size counts everything after its first 8 bytes: 36 more header bytes plus the
        // audio.
        putInt(h, 4, (int) (dataSize + 36));
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        // fmt chunk size 16, then format code 1 for plain PCM.
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, CHANNELS);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        // Bytes per sample frame: 1 channel × 2 bytes.
        putShort(h, 32, CHANNELS * BITS_PER_SAMPLE / 8);
        putShort(h, 34, BITS_PER_SAMPLE);
        putAscii(h, 36, "data");
        // The data size is stored in 32 bits, as the WAV fields are.
        putInt(h, 40, (int) dataSize);
        return h;
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < 4; i++) {
            // Only the first four characters are written, each as one byte.
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++) {
            // Lowest byte first: 44100 (0xAC44) is stored as 44 AC 00 00.
            b[off + i] = (byte) (v >> (8 * i));
        }
    }

    private static void putShort(byte[] b, int off, int v) {
        // Low byte, then high byte.
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }

    private void setState(RecordState state) {
        // The field changes at once on the calling thread; listeners learn of it later on the main
        // thread.
        mState = state;
        mMainHandler.post(() -> {
            RecordStateListener listener = mStateListener;
            if (listener != null) {
                listener.onStateChange(state);
            }
        });
    }

    private void notifyError(String message) {
        // The listener is read when the runnable runs, so one set after the post still hears the
        // error.
        mMainHandler.post(() -> {
            RecordStateListener listener = mStateListener;
            if (listener != null) {
                listener.onError(message);
            }
        });
    }
}
