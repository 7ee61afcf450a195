/*
 * Decodes an audio file into fixed-size PCM slices, nominally 40 ms each, and hands them out by
 * playback time. The constructor opens a DataSourceExtractor to read the format, and prepare()
 * must then succeed to create the HmcAudioDecoder and size the slice. After that,
 * getPcmDataUseCache() calls decodeFrame() repeatedly and polls audioQueue, which only
 * assembleFrameBytes() fills. Decoded byte runs of any length are cut into mSizeOfFortyMs pieces,
 * and a partial piece is carried over in mPcmBuffer between calls. seekTo() and large time jumps
 * only set a flag; the decoder itself seeks at the start of the next getPcmDataUseCache().
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import android.media.MediaFormat;

import com.huawei.hms.audioeditor.sdk.bean.HAEAudioFormat;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioDecodeEngine {
    /**
     * The constructor appends this object's hash code, so log lines from separate engines differ.
     */
    private String tag = "AudioDecode";

    private HmcAudioDecoder decoder;

    private HmcAudioFrameConverter frameConverter;

    /**
     * When true, this ends the decode loop in getPcmDataUseCache. It is set by done() and cleared
     * by every applied seek, and it is volatile so that writes from other threads reach that loop.
     */
    volatile boolean decodeFinished;

    private int mSampleRate;

    private int mBitDepth;

    private int mChannelCount;

    private long mDurationTime;

    /**
     * Completed slices, oldest first, each being a whole mPcmBuffer at the time it was queued; the
     * queue is cleared on every applied seek.
     */
    private LinkedBlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>();

    /**
     * The slice being filled; together with mIncreaseSizeOfmFortyMsBytes (bytes already written),
     * it is the partial slice carried between decoded frames.
     */
    private byte[] mPcmBuffer;

    private int mIncreaseSizeOfmFortyMsBytes;

    /**
     * Slice length in bytes, which is 40 ms of 44100 Hz stereo 16-bit PCM at speed 1. setSpeed
     * scales it and pads it up to a whole number of sample frames.
     */
    private int mSizeOfFortyMs;

    /**
     * A pending seek flag and its target in microseconds (milliseconds times 1000); both are
     * consumed by the next getPcmDataUseCache.
     */
    private volatile boolean needSeekTo = false;

    private long mTimeSeekTo = 0;

    /**
     * Time asked for by the previous getPcmDataUseCache or seekTo, used to spot non-sequential
     * reads.
     */
    private long mLastInputTimeMs = 0;

    /**
     * Bytes per frame across all channels: 4 after prepare, 0 before it.
     */
    private int mOneSampleSize;

    private String mMime;

    private MediaFormat mMediaFormat;

    private float mSpeed = 1;

    private DataSourceExtractor mExtractor;

    private String filePath;

    /**
     * Slice size at speed 1, set in prepare; setSpeed always scales from this value, so repeated
     * speed changes do not compound.
     */
    private BigDecimal mBase = new BigDecimal(40);

    private final IAudioDecodeCallback callback = new DecodeCallbackAdapter(this);

    private String tempFilePath;

    public AudioDecodeEngine(String filePath) {
        tag = tag + this.hashCode();
        SmartLog.d(tag, "create AudioDecodeEngine");
        this.filePath = filePath;
        if (FileUtil.checkFileValid(this.filePath)) {
            mExtractor = new DataSourceExtractor(this.filePath);
            mMediaFormat = mExtractor.getFormat();
            if (mMediaFormat == null) {
                SmartLog.e(tag, "file does not have audioFormat");
            }
        }
    }

    /**
     * 资源释放函数
     */
    public void done() {
        // decodeFinished is set first so a running decode loop can stop. An exception from any
        // release is logged and swallowed, and the steps after it in the try are skipped.
        SmartLog.d(tag, "AudioDecode done");
        try {
            decodeFinished = true;
            if (mExtractor != null) {
                mExtractor.extractor.release();
            }
            if (frameConverter != null) {
                frameConverter.release();
            }
            if (decoder != null) {
                decoder.unInit();
                decoder = null;
            }
            FileUtil.deleteFile(tempFilePath);
        } catch (Exception e) {
            SmartLog.e(tag, e.getMessage());
        }
    }

    /**
     * 获取音频文件的位深
     *
     * @return 位深
     */
    public int getBitDepth() {
        return mBitDepth;
    }

    /**
     * 获取音频文件的声道数
     *
     * @return 声道数
     */
    public int getChannelCount() {
        return mChannelCount;
    }

    /**
     * 获取音频文件的时长
     *
     * @return 时长
     */
    public long getDurationTime() {
        return mDurationTime;
    }

    /**
     * 获取音频文件的编码格式
     *
     * @return 返回音频文件的编码格式，例如aac，mp3
     */
    public String getMime() {
        return mMime;
    }

    /**
     * 获取每40毫秒的pcm数据
     *
     * @param requestedTimeMs 开始获取pcm数据的起始时间，单位为毫秒
     * @param singleSliceDuration 获取的pcm数据的时长
     * @return pcm数据
     */
    public synchronized byte[] getPcmDataUseCache(long requestedTimeMs, long singleSliceDuration) {
        SmartLog.d(tag, "getPcmDataUseCache timeMs is " + requestedTimeMs + " durationTime is " + singleSliceDuration);
        // Negative times read as 0. mDurationTime is compared with timeMs*1000, so it holds
        // microseconds, and a request past the end returns null.
        long timeMs = requestedTimeMs < 0 ? 0 : requestedTimeMs;
        if (timeMs * 1000 > mDurationTime) {
            SmartLog.e(tag, "timeMs * 1000 > mExtractor.getDurationTime()");
            return null;
        }
        // A request farther than one slice duration from the previous one counts as a jump.
        // Example: previous 960, now 1000, slice 40 gives a gap of 40, which is not more than 40,
        // so decoding continues; previous 0, now 1000 seeks to 1,000,000 µs.
        if (Math.abs(timeMs - mLastInputTimeMs) > singleSliceDuration) {
            SmartLog.e(tag, "Math.abs(timeMs - mLastInputTimeMs is " + Math.abs(timeMs - mLastInputTimeMs)
                + " durationTime * mSpeed is " + singleSliceDuration * mSpeed);
            SmartLog.e(tag, "Math.abs(timeMs  - mLastInputTimeMs) > durationTime,need seek, timeMs is " + timeMs + " ,mLastInputTimeMs is " + mLastInputTimeMs);
            needSeekTo = true;
            mTimeSeekTo = timeMs * 1000;
        }
        mLastInputTimeMs = timeMs;

        // Applying a seek drops the partial slice and all queued slices, since they belong to the
        // old position. It also clears decodeFinished so decoding can resume after the stream had
        // ended.
        if (needSeekTo) {
            SmartLog.d(tag, "one: performanceTriggeredBySeekTo");
            decoder.seekTo(mTimeSeekTo);
            mPcmBuffer = new byte[mSizeOfFortyMs];
            mIncreaseSizeOfmFortyMsBytes = 0;
            audioQueue.clear();
            needSeekTo = false;
            decodeFinished = false;
        }

        // A slice left over from an earlier decode is returned before any more is decoded.
        byte[] audioPackage = getAudioPackageFromQueue();
        if (audioPackage != null) {
            SmartLog.d(tag, "getAudioPackageFromQueue is not empty");
            return audioPackage;
        }
        try {
            // Each decodeFrame() may queue zero, one or several slices. The loop ends only when a
            // slice is queued, decodeFinished turns true, or an exception is thrown, and the last
            // two cases return null.
            do {
                long ts = System.currentTimeMillis();
                decoder.decodeFrame();
                audioPackage = getAudioPackageFromQueue();
                if (audioPackage != null) {
                    SmartLog.d(tag, "getPcmDataUseCache: return audioPackage");
                    return audioPackage;
                }
                if (decodeFinished) {
                    break;
                }
            } while (true);
        } catch (Exception e) {
            SmartLog.e(tag, "getPcm error : " + e.getMessage());
        }
        SmartLog.w(tag, "getPcmDataUseCache return: null");
        return null;
    }

    /**
     * 获取音频文件的采样率
     *
     * @return 音频文件的采样率
     */
    public int getSampleRate() {
        return mSampleRate;
    }

    /**
     * 初始化解码对象
     *
     * @return 初始化成功，则返回true，否则返回false
     */
    public boolean prepare() {
        // Slicing always uses 44100 Hz, 16-bit, 2 channels, whatever the file holds. avFormat
        // supplies the returned validity and a duration fallback for when the extractor reports 0.
        // If the file check fails, nothing is set and false is returned.
        synchronized (this) {
            SmartLog.d(tag, "prepare");
            if (FileUtil.checkFileValid(filePath)) {
                decoder = new HmcAudioDecoder(filePath, callback);
                if (mMediaFormat == null) {
                    SmartLog.e(tag, "does not have mediaFormat");
                } else {
                    mMime = mMediaFormat.getString("mime");
                }
                mDurationTime = mExtractor.getDuration();
                HAEAudioFormat avFormat = HmcAudioEncoder.getAudioInfo(filePath);
                mSampleRate = 44100;
                mBitDepth = 16;
                mChannelCount = 2;
                if (mDurationTime == 0) {
                    mDurationTime = avFormat.getDuration();
                }
                SmartLog.d(tag, "isValidInitWithFfmpeg  mBitDepth is " + mBitDepth + " rate is " + mSampleRate
                    + " channels is " + mChannelCount);
                boolean validInit = avFormat.isValidAudio();
                BigDecimal rate = new BigDecimal(Double.toString(mSampleRate));
                BigDecimal channels = new BigDecimal(Double.toString(mChannelCount));
                BigDecimal bits = new BigDecimal(Double.toString(mBitDepth));
                BigDecimal sliceMs = new BigDecimal(Double.toString(40));
                BigDecimal bitsPerByte = new BigDecimal(Double.toString(8));
                // Slice size is rate × channels × bits × 40 / 8 / 1000 bytes, so 44100 × 2 × 16 ×
                // 40 / 8 / 1000 = 7056.
                mSizeOfFortyMs =
                    rate.multiply(channels).multiply(bits).multiply(sliceMs).divide(bitsPerByte)
                        .divide(new BigDecimal(Double.toString(1000)), 2, BigDecimal.ROUND_HALF_UP).intValue();
                mBase = new BigDecimal(Double.toString(mSizeOfFortyMs));

                mOneSampleSize = mBitDepth / 8 * mChannelCount;
                // The size is padded up to a multiple of the frame size so that a slice never
                // splits a sample frame; 7056 % 4 is 0, so there is no padding at speed 1.
                int remainders = mSizeOfFortyMs % mOneSampleSize;
                if (remainders != 0) {
                    SmartLog.e(tag, "mSizeOfFortyMs % mOneSampleSize is not zero ,is " + remainders);
                    mSizeOfFortyMs = mSizeOfFortyMs + (mOneSampleSize - remainders);
                }
                SmartLog.d(tag, "mSizeOfFortyMs is " + mSizeOfFortyMs + " mOneSampleSize is " + mOneSampleSize
                    + "mChannelCount is " + mChannelCount + "mBitDepth is " + mBitDepth + " remainders " + remainders);
                mPcmBuffer = new byte[mSizeOfFortyMs];
                SmartLog.d(tag, "channelCount is " + mChannelCount);
                // Returns the file's validity; the slice fields are set even when this is false.
                return validInit;
            }
        }
        return false;
    }

    /**
     * Only records the target; the decoder seeks on the next getPcmDataUseCache. Setting
     * mLastInputTimeMs here means a following request for this same time is not taken as a jump.
     */
    public synchronized void seekTo(long timeMs) {
        needSeekTo = true;
        mTimeSeekTo = timeMs * 1000;
        mLastInputTimeMs = timeMs;
        SmartLog.d(tag, "seekTo timeMs is " + timeMs);
    }

    /**
     * Scales mBase by speed, truncates, then pads to whole frames. Example: speed 1.1 gives 7056 ×
     * 1.1 = 7761.6, which truncates to 7761; the remainder against 4 is 1, so it is padded to
     * 7764. prepare() must run first, because mOneSampleSize is 0 before that and the % throws
     * ArithmeticException.
     */
    public synchronized void setSpeed(float speed) {
        mSpeed = speed;
        BigDecimal speedFactor = new BigDecimal(Double.toString(mSpeed));
        mSizeOfFortyMs = mBase.multiply(speedFactor).intValue();
        int remainders = mSizeOfFortyMs % mOneSampleSize;
        if (remainders != 0) {
            SmartLog.e(tag, "mSizeOfFortyMs % mOneSampleSize is not zero ,is " + remainders);
            mSizeOfFortyMs = mSizeOfFortyMs + (mOneSampleSize - remainders);
        }
        byte[] pending = Arrays.copyOf(mPcmBuffer, mIncreaseSizeOfmFortyMsBytes);
        mPcmBuffer = new byte[mSizeOfFortyMs];
        mIncreaseSizeOfmFortyMsBytes = 0;
        assembleFrameBytes(pending);
        SmartLog.d(tag, "setSpeed, mSizeOfFortyMs is " + mSizeOfFortyMs + " speed is " + mSpeed);
    }

    /**
     * Returns the oldest queued slice, or null when no slice is ready.
     */
    private byte[] getAudioPackageFromQueue() {
        byte[] audioPackage = null;
        if (audioQueue.size() != 0) {
            audioPackage = audioQueue.poll();
        }
        return audioPackage;
    }

    /**
     * Cuts a decoded byte run into slices of mSizeOfFortyMs bytes, first topping up the partial
     * slice and keeping any tail for the next call. Inputs longer than one slice take the first
     * branch, and shorter or equal ones take the three-way branch.
     */
    final void assembleFrameBytes(byte[] byteTemp) {
        if (byteTemp.length > mSizeOfFortyMs) {
            SmartLog.d(tag, "byteTemp.length > mSizeOfFortyMs, byteTemp.length is " + byteTemp.length
                + " mIncreaseSizeOfmFortyMsBytes is " + mIncreaseSizeOfmFortyMsBytes);
            int increaseSizeOfByteTemp = 0;

            int restByteTemp = byteTemp.length;
            // Example with a 7056-byte slice, 3000 bytes pending and a 16000-byte input: 4056
            // bytes complete the pending slice, leaving 11944. One whole slice is then copied from
            // offset 4056, and the last 4888 bytes become the new partial slice.
            if (mIncreaseSizeOfmFortyMsBytes > 0) {
                int restBytesOf40ms = mPcmBuffer.length - mIncreaseSizeOfmFortyMsBytes;
                System.arraycopy(byteTemp, 0, mPcmBuffer, mIncreaseSizeOfmFortyMsBytes, restBytesOf40ms);
                audioQueue.add(mPcmBuffer);

                increaseSizeOfByteTemp = restBytesOf40ms;
                restByteTemp = byteTemp.length - restBytesOf40ms;
                mPcmBuffer = new byte[mSizeOfFortyMs];
                mIncreaseSizeOfmFortyMsBytes = 0;
            }

            //计算有多少个40ms字节片段
            int countOfFortyMs = restByteTemp / mSizeOfFortyMs;
            SmartLog.d(tag, "countOfFortyMs is " + countOfFortyMs);

            for (int i = 0; i < countOfFortyMs; ++i) {
                if (increaseSizeOfByteTemp == byteTemp.length) {
                    SmartLog.e(tag, "increaseSizeOfByteTemp == byteTemp.length");
                    break;
                }
                System.arraycopy(byteTemp, increaseSizeOfByteTemp, mPcmBuffer, 0, mSizeOfFortyMs);
                audioQueue.add(mPcmBuffer);
                mPcmBuffer = new byte[mSizeOfFortyMs];
                increaseSizeOfByteTemp = increaseSizeOfByteTemp + mSizeOfFortyMs;
            }

            restByteTemp = byteTemp.length - increaseSizeOfByteTemp;     //剩余字节

            mIncreaseSizeOfmFortyMsBytes = restByteTemp;
            if (restByteTemp > 0) {
                System.arraycopy(byteTemp, increaseSizeOfByteTemp, mPcmBuffer, 0, restByteTemp);
            }
            SmartLog.d(tag, "AudioSpeed poll 40 Ms bytes ,mIncreaseSizeOfmFortyMsBytes:" + mIncreaseSizeOfmFortyMsBytes);
        } else {
            SmartLog.d(tag, "mIncreaseSizeOfmFortyMsBytes is " + mIncreaseSizeOfmFortyMsBytes + ",byteTemp.length is "
                + byteTemp.length);
            // Three cases, by free space in the partial slice: more than the input (append only),
            // exactly the input (complete and queue), or less (complete, queue, carry the rest).
            // Example: with 5000 pending and a 4096-byte input, 2056 bytes finish the slice and
            // 2040 carry over.
            if (mPcmBuffer.length - mIncreaseSizeOfmFortyMsBytes > byteTemp.length) {
                System
                    .arraycopy(byteTemp, 0, mPcmBuffer, mIncreaseSizeOfmFortyMsBytes, byteTemp.length);
                mIncreaseSizeOfmFortyMsBytes = mIncreaseSizeOfmFortyMsBytes + byteTemp.length;
                SmartLog.d(tag, " assembling 40 Ms bytes ,mIncreaseSizeOfmFortyMsBytes:"
                    + mIncreaseSizeOfmFortyMsBytes);
            } else if (mPcmBuffer.length - mIncreaseSizeOfmFortyMsBytes == byteTemp.length) {
                System.arraycopy(byteTemp, 0, mPcmBuffer, mIncreaseSizeOfmFortyMsBytes, byteTemp.length);
                mIncreaseSizeOfmFortyMsBytes = mIncreaseSizeOfmFortyMsBytes + byteTemp.length;
                audioQueue.add(mPcmBuffer);
                mPcmBuffer = new byte[mSizeOfFortyMs];
                mIncreaseSizeOfmFortyMsBytes = 0;
                SmartLog.d(tag, "one assembled 40 Ms bytes ,mIncreaseSizeOfmFortyMsBytes:"
                    + mIncreaseSizeOfmFortyMsBytes);
            } else {
                int restBytesOf40 = mPcmBuffer.length - mIncreaseSizeOfmFortyMsBytes;
                SmartLog.d(tag, "restBytesOf40 is " + restBytesOf40);
                System.arraycopy(byteTemp, 0, mPcmBuffer, mIncreaseSizeOfmFortyMsBytes, restBytesOf40);
                audioQueue.add(mPcmBuffer);
                mPcmBuffer = new byte[mSizeOfFortyMs];
                System.arraycopy(byteTemp, restBytesOf40, mPcmBuffer, 0, byteTemp.length - restBytesOf40);
                //还剩多少字节
                mIncreaseSizeOfmFortyMsBytes = byteTemp.length - restBytesOf40;
                SmartLog.d(tag, "two assembled 40 Ms bytes ,mIncreaseSizeOfmFortyMsBytes:"
                    + mIncreaseSizeOfmFortyMsBytes);
            }
        }
    }
}
