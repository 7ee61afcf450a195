/*
 * Runs a file-to-file audio effect job: the public processFile checks the inputs and the output
 * folder, then hands work to one background thread that decodes the input in fixed time steps.
 * Each decoded chunk goes to changeSound, and what it returns is appended to a temporary PCM file
 * in the app cache directory. At the end that PCM file is turned into a .wav file in the output
 * directory and the callback gets the path. Subclasses supply the effect by overriding changeSound
 * and getSpeed. mIsChangingSound marks a running job, and release() resets the shared state.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.common.utils.CloseUtils;
import com.huawei.hms.audioeditor.sdk.ChangeSoundCallback;
import com.huawei.hms.audioeditor.sdk.hianalytics.impl.HianalyticsEventAudioAbility;
import com.huawei.hms.audioeditor.sdk.hianalytics.info.EventAudioAbilityInfo;
import com.huawei.hms.audioeditor.sdk.text.StringBuilders;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * basic file process class
 *
 */
public abstract class BaseFileApiProcess {
    /**
     * Upper limit on a caller-supplied output name, checked after trimming and before ".wav" is
     * appended.
     */
    protected static final int NAME_MAX_LENGTH = 127;
    public static final String TAG = "BaseFileApiProcess";
    protected AudioDecodeEngine mAudioDecodeEngine;
    protected int apiType;
    /**
     * Read once at construction, so HAEApplication must already hold an app context when a
     * subclass is created.
     */
    private String mOutPutPcmDir =
        HAEApplication.getInstance().getAppContext().getCacheDir().getPath();
    /**
     * A single worker thread, so jobs submitted to it run one at a time in order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Time step per decode iteration, scaled by getSpeed(); it also trims the loop end, so the
     * final partial step is never decoded.
     */
    private static final int TIMER_PLAY_PERIOD = 40;
    private static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd-";
    private static final String SUFFIX = ".wav";
    /**
     * Set when a job is submitted and cleared only in release(); while true, new processFile calls
     * fail with 8001.
     */
    protected volatile boolean mIsChangingSound = false;
    protected volatile boolean mIsCancel = false;

    private String mOutPutDir;

    private String mPcmFileName;
    private String mWaveFileName;
    /**
     * Opened at the start of each worker run and written by savePcmToFile; it must be open before
     * the first chunk is saved.
     */
    private BufferedOutputStream mPcmBufferedOutputStreamOne;
    protected String functionModule;

    /**
     * Created lazily on the worker thread and reused by later jobs, which overwrite its times and
     * result.
     */
    protected EventAudioAbilityInfo haEventInfo;

    /**
     * cancel
     */
    public void cancel() {
        SmartLog.d(TAG, "cancel()");
        // Only sets a flag; the worker checks it once per step, so cancellation takes effect at
        // the next chunk boundary.
        mIsCancel = true;
    }

    /**
     * check is working
     *
     * @return changing
     */
    protected boolean checkIsWorking() {
        return mIsChangingSound;
    }

    /**
     * process file
     *
     * @param context context
     * @param path path
     * @param outPutDir outPutDir
     * @param waveAudioName waveAudioName
     * @param callback callback
     */
    public void processFile(Context context, String path, String outPutDir, String waveAudioName,
                            ChangeSoundCallback callback) {
        // Rejects a second request while a job is queued or running, instead of queuing it behind
        // the first.
        if (mIsChangingSound) {
            if (callback != null) {
                callback.onFail(8001);
            }
            SmartLog.e(TAG, "Separate Voice is working!, please wait");
            return;
        }
        if (context == null) {
            SmartLog.e(TAG, "context mustn't be null!");
            if (callback != null) {
                callback.onFail(2001);
            }
            return;
        }
        // Permission is checked on the untrimmed path, before the empty and existence checks
        // below.
        if ( !FileUtil.checkStoragePermission(context, path) ||
                !FileUtil.checkStoragePermission(context, outPutDir)) {
            SmartLog.e(TAG, "no StoragePermission!");
            if (callback != null) {
                callback.onFail(2002);
            }
            return;
        }
        if (path != null) {
            path = path.trim();
        }
        if (TextUtils.isEmpty(path)) {
            SmartLog.e(TAG, "inAudioPath mustn't be null!");
            if (callback != null) {
                callback.onFail(2003);
            }
            return;
        }
        File inAudioFile = new File(path);
        // A missing file, a directory or a zero-length file all fail with the same code as an
        // empty path.
        if (!inAudioFile.exists() || !inAudioFile.isFile() || inAudioFile.length() <= 0) {
            if (callback != null) {
                callback.onFail(2003);
            }
            return;
        }
        boolean isAudioFile = FileUtil.isAudioFile(path);
        SmartLog.d(TAG, "isAudioFile : " + isAudioFile);
        if (!isAudioFile) {
            if (callback != null) {
                callback.onFail(8008);
            }
            return;
        }
        if (TextUtils.isEmpty(outPutDir)) {
            if (callback != null) {
                callback.onFail(1005);
            }
            return;
        }
        // A missing output directory is created here; an existing path that is not a directory
        // fails with 8006.
        File dir = new File(outPutDir);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                if (callback != null) {
                    callback.onFail(8006);
                }
                return;
            }
        } else if (!dir.isDirectory()) {
            if (callback != null) {
                callback.onFail(8006);
            }
            return;
        }
        // Stored before the name check, so a later 8007 failure still leaves this directory
        // recorded.
        mOutPutDir = outPutDir;
        if (waveAudioName != null) {
            waveAudioName = waveAudioName.trim();
        }
        // An empty or whitespace-only name is allowed and means a generated name is used instead.
        if (!TextUtils.isEmpty(waveAudioName)) {
            if (!isFileNameAvailable(waveAudioName)) {
                if (callback != null) {
                    callback.onFail(8007);
                }
                return;
            }
        }
        processFile(path, waveAudioName, callback);
    }

    /**
     * release
     */
    protected void release() {
        // Clears the cancel flag first, so a cancel request cannot carry over into the next job;
        // the busy flag is cleared last.
        SmartLog.d(TAG, "release()");
        mIsCancel = false;
        closePcmStream();
        if (mAudioDecodeEngine != null) {
            mAudioDecodeEngine.done();
            mAudioDecodeEngine = null;
        }
        deletePcmFile();
        mIsChangingSound = false;
    }

    /**
     * get speed
     *
     * @return speed
     */
    protected float getSpeed() {
        // Base speed of 1.0 gives 40-unit steps; a subclass returning a different value changes
        // both the step and the chunk length.
        return 1.0f;
    }

    /**
     * real process functionality
     *
     * @param pcm pcm
     * @param mFrameIndex mFrameIndex
     * @return Processed PCM data
     */
    protected byte[] changeSound(byte[] pcm, int mFrameIndex) {
        // Returning null here means nothing is written for that chunk; subclasses return the
        // processed bytes.
        return null;
    }

    /**
     * real process
     *
     * @param path input file
     * @param waveAudioName output wave name
     * @param callback callback
     */
    private void processFile(String path, String waveAudioName, ChangeSoundCallback callback) {
        // Both names are created before any file is touched, so checkFileExists can test the final
        // output path.
        mPcmFileName = genPcmAudioName();
        if (TextUtils.isEmpty(waveAudioName)) {
            mWaveFileName = genWaveAudioName();
        } else {
            mWaveFileName = waveAudioName + SUFFIX;
        }
        // A true result here means a failure code has already been sent to the callback.
        if (checkFileExists(callback)) {
            return;
        }
        // Set on the caller's thread before the task is queued, so a second call made right away
        // is rejected.
        mIsCancel = false;
        mIsChangingSound = true;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (null == haEventInfo) {
                    haEventInfo = new EventAudioAbilityInfo();
                }
                long currentTimeStamp = System.currentTimeMillis();
                haEventInfo.setStartTime(currentTimeStamp);
                haEventInfo.setTimeStamp(currentTimeStamp);
                mPcmBufferedOutputStreamOne =
                    FileUtil.getBufferedOutputStreamFromFile(mOutPutPcmDir + File.separator + mPcmFileName);
                mAudioDecodeEngine = new AudioDecodeEngine(path);
                // If the decoder cannot prepare, the job stops with 8008 before the loop starts.
                if (!mAudioDecodeEngine.prepare()) {
                    release();
                    if (callback != null) {
                        callback.onFail(8008);
                    }
                    return;
                }
                mAudioDecodeEngine.setSpeed(getSpeed());
                // Example: a duration of 1,000,000 gives allTime 1000 in the same units that time
                // advances in.
                long allTime = mAudioDecodeEngine.getDurationTime() / 1000;
                long time = 0;
                int index = 0;
                int progress = 0;
                while (true) {
                    // With allTime 1000 and speed 1.0, chunks start at 0, 40, … 960, which makes
                    // 25 iterations. If allTime is below 40 the loop never runs, and an empty PCM
                    // file is still converted.
                    if (time > allTime - TIMER_PLAY_PERIOD) {
                        break;
                    }
                    // On cancel the job releases its state, reports onCancel and posts result
                    // 90001 without producing a .wav file.
                    if (mIsCancel) {
                        SmartLog.i(TAG, "call cancel");

                        release();
                        if (callback != null) {
                            callback.onCancel();
                        }
                        haEventInfo.setEndTime(System.currentTimeMillis());
                        haEventInfo.setResultDetail("90001");
                        HianalyticsEventAudioAbility.postEvent(haEventInfo, functionModule, "file");
                        return;
                    }
                    long unitTime = time;

                    long cacheTimeOut = 20L;
                    // Chunk length requested from the decoder: 40 × 1000 × speed, which is 40000
                    // at speed 1.0.
                    long dura = (long)(TIMER_PLAY_PERIOD * 1000L * getSpeed());
                    byte[] audioPackage = mAudioDecodeEngine.getPcmDataUseCache(unitTime, dura);
                    long useCacheTime = System.currentTimeMillis();
                    // retry briefly while the decoder has not yet filled the cache
                    while (audioPackage == null && (System.currentTimeMillis() - useCacheTime < cacheTimeOut)) {
                        audioPackage = mAudioDecodeEngine.getPcmDataUseCache(unitTime, dura);
                    }
                    // An empty chunk is logged and skipped, but time still advances, so later
                    // chunks keep their positions.
                    if (audioPackage == null || audioPackage.length == 0) {
                        SmartLog.e(TAG, "getPcmDataUseCache: audioPackage == null， time： " + unitTime + " durationUs: " + dura);
                    } else {
                        // Example: unitTime 480 of allTime 1000 gives 48.0, rounded to 48; the
                        // callback fires only when the rounded value changes.
                        float realProgress = unitTime * 100f / allTime;
                        int witchProgress = (int)(realProgress + 0.5f);
                        if (witchProgress >= 100) {
                            witchProgress = 100;
                        }

                        if (witchProgress != progress) {
                            progress = witchProgress;
                            if (callback != null) {
                                callback.onProgress(progress);
                            }
                        }

                        // index counts only non-empty chunks, so it is the number of chunks
                        // already passed to changeSound.
                        byte[] data = changeSound(audioPackage, index++);
                        if (data != null) {
                            savePcmToFile(data);
                        }
                    }
                    // The float product is narrowed back to long by the compound assignment, for
                    // example 40 × 1.0 adds 40.
                    time += TIMER_PLAY_PERIOD * getSpeed();
                }
                if (mPcmBufferedOutputStreamOne != null) {
                    try {
                        mPcmBufferedOutputStreamOne.close();
                    } catch (IOException e) {
                        SmartLog.e(TAG, StringBuilders.newBuilder("mBufferedOutputStreamOne.close error ")
                            .append(e.getMessage())
                            .toString());
                    }
                }


                // The stream must be closed first so all buffered bytes are in the PCM file before
                // conversion reads it.
                FileUtil.convertPcm2Wav(mOutPutPcmDir + File.separator + mPcmFileName,
                    mOutPutDir + File.separator + mWaveFileName, 44100, 2, 16);
                haEventInfo.setEndTime(System.currentTimeMillis());
                haEventInfo.setResultDetail(String.valueOf(0));
                HianalyticsEventAudioAbility.postEvent(haEventInfo, functionModule, "file");
                if (callback != null) {
                    SmartLog.d(TAG, "onSuccess");
                    callback.onSuccess(mOutPutDir + File.separator + mWaveFileName);
                }
                // Called after onSuccess, so the busy flag is still set while the callback runs.
                release();
            }
        });
    }

    /**
     * check output file
     *
     * @return exists
     */
    private boolean checkFileExists(ChangeSoundCallback callback) {
        // Returns true when the job must stop, and the caller relies on this.
        File file = new File(mOutPutDir, mWaveFileName);
        // Write access is probed with a timestamp-prefixed name, so the real output file is not
        // touched by this check.
        if (!FileUtil.checkFileWritePermission(mOutPutDir, System.currentTimeMillis() + mWaveFileName)) {
            SmartLog.e(TAG, "no StoragePermission!");
            if (callback != null) {
                callback.onFail(2002);
            }
            return true;
        }
        // An existing output file is never overwritten; it fails with 1006.
        if (file.exists()) {
            if (callback != null) {
                callback.onFail(1006);
            }
            return true;
        } else {
            try {
                // Creates and then deletes an empty file to confirm the target path can be opened
                // for writing; if it cannot be opened, the result is 1006.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.close();
                    boolean delete = file.delete();
                    SmartLog.d(TAG, "file delete! " + delete);
                } catch (IOException e) {
                    SmartLog.d(TAG, e.getMessage());
                }
            } catch (FileNotFoundException e) {
                SmartLog.d(TAG, "FileNotFoundException");
                if (callback != null) {
                    callback.onFail(1006);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * delete pcm
     */
    private void deletePcmFile() {
        File file = new File(mOutPutPcmDir + File.separator + mPcmFileName);
        if (file.exists()) {
            boolean delete = file.delete();
            SmartLog.d(TAG, "deletePcmFile delete : " + delete);
        }
    }

    private void closePcmStream() {
        CloseUtils.close(mPcmBufferedOutputStreamOne);
        mPcmBufferedOutputStreamOne = null;
    }

    /**
     * generate PCM filename
     *
     * @return PCM filename
     */
    private String genPcmAudioName() {
        // Date prefix plus the current epoch milliseconds, so names differ between jobs started in
        // different milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_PATTERN);
        return StringBuilders.newBuilder(sdf.format(new Date()))
            .append(System.currentTimeMillis())
            .append(".pcm")
            .toString();
    }

    /**
     * generate Wave filename
     *
     * @return Wave filename
     */
    private String genWaveAudioName() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_PATTERN);
        return StringBuilders.newBuilder(sdf.format(new Date()))
            .append(System.currentTimeMillis())
            .append(SUFFIX)
            .toString();
    }

    /**
     * check whether the file name is valid.
     *
     * @param fileName File Name
     * @return Invalid return value false.
     */
    private boolean isFileNameAvailable(String fileName) {
        // The input is trimmed again here, so the length limit applies to the trimmed name.
        if (fileName == null) {
            return false;
        }
        fileName = fileName.trim();
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        if (fileName.length() > NAME_MAX_LENGTH) {
            return false;
        }
        return FileUtil.isValidFileName(fileName);
    }

    /**
     * save pcm data
     *
     * @param pcmData pcmData
     */
    private void savePcmToFile(byte[] pcmData) {
        // Creates the output directory if it is missing, although the bytes go to the already
        // opened PCM stream in the cache directory.
        File file = new File(mOutPutDir);
        if (!file.exists()) {
            boolean suc = file.mkdirs();
            SmartLog.d(TAG, "savePcmToFile mkdirs : " + suc);
        }
        if (pcmData == null) {
            SmartLog.e(TAG, "savePcmToFile pcmData == null");
            return;
        }
        try {
            mPcmBufferedOutputStreamOne.write(pcmData);
        } catch (IOException e) {
            SmartLog.e(TAG, StringBuilders.newBuilder("savePcmToFile error + ").append(e.getMessage()).toString());
        }
    }

}
