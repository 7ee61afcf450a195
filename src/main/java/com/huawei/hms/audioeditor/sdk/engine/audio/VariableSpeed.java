/*
 * Changes the playback speed of 16-bit PCM with a native handle created for one sample rate.
 * processAudio converts bytes to shorts and averages stereo pairs down to mono. adjustShorts then
 * stretches the samples at the current speed, and for stereo each result sample is copied back
 * into both channels. processChunk regroups the bytes into blocks of fortyMsSize, carrying a
 * partly filled block in buffer and pendingBytes across calls and queueing full blocks in
 * outputQueue. Each call returns every queued block joined in arrival order.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import com.huawei.hms.audioeditor.sdk.common.AudioProcessor;
import com.huawei.hms.audioeditor.sdk.common.PcmShortConverter;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

public class VariableSpeed extends AudioProcessor {
    public long handle;
    public float speed;
    public byte[] buffer;
    public int channels;
    public int bitRate;
    /**
     * Largest output array size requested so far; the estimate for each call never drops below it.
     */
    public int outputCapacity;
    /**
     * Bytes written into buffer that are not yet queued; between calls this is always less than
     * one block.
     */
    public int pendingBytes;
    public int fortyMsSize;
    public int sampleRate;
    public PcmShortConverter converter;
    public LinkedBlockingQueue<byte[]> outputQueue;
    public final Object lock = new Object();

    static {
        System.loadLibrary("VariableSpeed");
    }

    public VariableSpeed(AudioSpeedParameters parameters) {
        this.handle = 0;
        this.pendingBytes = 0;
        // When parameters is null, these defaults stay and the handle stays 0, so speed changes
        // are ignored and adjustShorts returns 0.
        this.fortyMsSize = 7056;
        this.buffer = new byte[fortyMsSize];
        this.speed = 1.0f;
        this.outputQueue = new LinkedBlockingQueue<>();
        this.outputCapacity = 0;
        if (parameters != null) {
            this.sampleRate = parameters.getSampleRate();
            this.handle = this.generateHandle(sampleRate);
            if (this.handle == 0) {
                SmartLog.w("Audio-VariableSpeed", "failed to create mHandle");
            }
            this.channels = parameters.getChannel();
            this.bitRate = parameters.getBitRate();
            // Rate times bytes per frame (bitRate / 8 × channels) times 40 / 1000. For 44100 Hz,
            // 16-bit stereo: 44100 × 4 × 40 / 1000 = 7056.
            this.fortyMsSize = sampleRate * (bitRate / 8 * channels) * 40 / 1000;
            // Rounds up to the next whole frame so that a block never splits a frame. 7056 is
            // already a multiple of 4 and stays as it is.
            if (fortyMsSize % (bitRate / 8 * channels) != 0) {
                fortyMsSize = fortyMsSize + bitRate / 8 * channels - fortyMsSize % (bitRate / 8 * channels);
            }
            buffer = new byte[fortyMsSize];
        }

        this.converter = new PcmShortConverter();
    }

    private native long generateHandle(int sampleRate);

    private native int closeHandle(long handle);

    private native int adjustAudio(long handle, short[] inPcm, int inSize, short[] outPcm);

    private native void setSpeed(long handle, float speed);

    public void setPlaybackSpeed(float speed) {
        synchronized (this.lock) {
            // With no handle, the method returns before storing, so speed keeps its old value.
            if (this.handle == 0) {
                SmartLog.w("Audio-VariableSpeed", "mHandle is null");
                return;
            }

            // Clamps to the range 0.1 to 10: 20 becomes 10 and 0 becomes 0.1.
            if (speed < 0.1f) {
                speed = 0.1f;
            }
            if (speed > 10.0f) {
                speed = 10.f;
            }

            this.speed = speed;
            setSpeed(this.handle, speed);
        }
    }


    public byte[] processAudio(byte[] inPcm) {
        markEffectType(9);
        if (inPcm == null || inPcm.length == 0) {
            SmartLog.d("Audio-VariableSpeed", "inPcm is Empty!");
            return inPcm;
        }

        synchronized (this.lock) {
            short[] inPcmArray = converter.toShorts(inPcm);
            // Averages each left/right pair into one sample, so 1000 and 3000 give 2000. The
            // integer division truncates, and an odd trailing sample is dropped.
            if (channels == 2) {
                if (inPcmArray.length > 0) {
                    short mixTemp[] = new short[inPcmArray.length / 2];
                    for (int k = 0, j = 0; k < (inPcmArray.length / 2); k += 1, j += 2) {
                        mixTemp[k] = (short) ((inPcmArray[j] + inPcmArray[j + 1]) / 2);
                    }

                    inPcmArray = mixTemp;
                } else {
                    inPcmArray = new short[]{};
                }
            }

            // Output estimate: 1764 samples at speed 0.5 give 3528, doubled plus 256 = 7312.
            // Taking the max with outputCapacity keeps the size from shrinking.
            int outCapacity = (int) Math.ceil(inPcmArray.length / speed);

            outCapacity = outCapacity * 2 + 256;

            outCapacity = Math.max(outCapacity, this.outputCapacity);
            this.outputCapacity = outCapacity;

            short[] outPcmArray = new short[this.outputCapacity];

            int outLen = this.adjustShorts(inPcmArray, inPcmArray.length, outPcmArray);

            SmartLog.d("Audio-VariableSpeed", "process input(" + inPcmArray.length + ") under speed(" + this.speed + "), got output(" + outLen + "/" + this.outputCapacity + ")");
            // Even when nothing new is produced, a block queued earlier is still returned if one
            // is waiting.
            if (outLen <= 0) {
                return this.pollOutput();
            }

            outPcmArray = Arrays.copyOf(outPcmArray, outLen);
            // Writes each output sample to both channels, doubling the sample count with identical
            // left and right.
            if (channels == 2) {
                if (outPcmArray != null && outPcmArray.length > 0) {
                    short mixTemp[] = new short[outPcmArray.length * 2];
                    for (int k = 0, j = 0; k < (outPcmArray.length); k += 1, j += 2) {
                        mixTemp[j] = outPcmArray[k];
                        mixTemp[j + 1] = outPcmArray[k];
                    }

                    outPcmArray = mixTemp;
                } else {
                    outPcmArray = new short[]{};
                }
            }

            byte[] cov = converter.toBytes(outPcmArray);
            return this.processChunk(cov);
        }
    }

    /**
     * Only a live handle is closed. Setting it to 0 makes later calls see no handle and return
     * early.
     */
    @Override
    public void release() {
        synchronized (this.lock) {
            if (this.handle == 0) {
                SmartLog.w("Audio-VariableSpeed", "mHandle is null");
                return;
            }

            closeHandle(this.handle);
            this.handle = 0;
            converter = null;
        }
    }

    /**
     * Returns 0 for empty input, empty output or a missing handle; otherwise it returns the native
     * sample count. Java monitors are reentrant, so taking lock again from processAudio does not
     * block.
     */
    public final int adjustShorts(short[] inPcm, int inSize, short[] outPcm) {
        if (inPcm == null || inPcm.length == 0) {
            SmartLog.w("Audio-VariableSpeed", "ajustAudioJ in_pcm == null");
            return 0;
        }

        if (outPcm == null || outPcm.length == 0) {
            SmartLog.w("Audio-VariableSpeed", "ajustAudioJ out_pcm == null");
            return 0;
        }

        synchronized (this.lock) {
            if (this.handle != 0) {
                int outLen = adjustAudio(this.handle, inPcm, inSize, outPcm);
                return outLen;
            }
            SmartLog.w("Audio-VariableSpeed", "mHandle is null");
            return 0;
        }
    }


    public final byte[] processChunk(byte[] byteTemp) {
        byte[] output = new byte[0];
        int indexOfReal40Ms = 0;
        // Input longer than one block first tops up the partial buffer, then queues whole blocks
        // and keeps the rest. With 7056-byte blocks, pendingBytes 1000 and 15000 bytes in: 6056
        // bytes complete the pending block, one more 7056-byte block is queued, and 1888 bytes
        // stay pending.
        if (byteTemp.length > fortyMsSize) {
            SmartLog.d("Audio-VariableSpeed", "byteTemp.length > mSizeOfFortyMs, byteTemp.length is " + byteTemp.length +
                    " mIncreaseSizeOfmFortyMsBytes is " + this.pendingBytes);
            int restBytesOfReal = byteTemp.length;
            int countOfFortyMs = 0;
            int restBytesOf40 = 0;
            if (pendingBytes > 0) {
                restBytesOf40 = buffer.length - pendingBytes;
                System.arraycopy(byteTemp, 0, buffer, pendingBytes, restBytesOf40);
                outputQueue.offer(buffer.clone());
                restBytesOfReal = byteTemp.length - restBytesOf40;
                indexOfReal40Ms = restBytesOf40;
                pendingBytes = 0;
                buffer = new byte[fortyMsSize];
            }
            countOfFortyMs = restBytesOfReal / fortyMsSize;
            SmartLog.d("Audio-VariableSpeed", "countOfFortyMs is " + countOfFortyMs);
            // buffer is overwritten on each pass, so clones are queued to keep earlier blocks
            // intact.
            for (int i = 0; i < countOfFortyMs; i++) {
                System.arraycopy(byteTemp, indexOfReal40Ms, buffer, 0, fortyMsSize);
                indexOfReal40Ms += buffer.length;
                outputQueue.offer(buffer.clone());
            }
            restBytesOfReal = byteTemp.length - indexOfReal40Ms;
            pendingBytes = restBytesOfReal;
            if (pendingBytes > 0) {
                System.arraycopy(byteTemp, indexOfReal40Ms, buffer, 0, pendingBytes);
            }
            output = this.pollOutput();
        } else {
            SmartLog.d("Audio-VariableSpeed", "byteTemp.length < mSizeOfFortyMs, byteTemp.length is " + byteTemp.length +
                    " mIncreaseSizeOfmFortyMsBytes is " + pendingBytes);
            // Input no longer than one block either fits with room left, fills the block exactly,
            // or overflows into a fresh buffer.
            if (buffer.length - pendingBytes > byteTemp.length) {
                System.arraycopy(byteTemp, 0, buffer, pendingBytes, byteTemp.length);
                pendingBytes += byteTemp.length;
            } else {
                if (buffer.length - pendingBytes == byteTemp.length) {
                    System.arraycopy(byteTemp, 0, buffer, pendingBytes, byteTemp.length);
                    pendingBytes += byteTemp.length;
                    outputQueue.offer(buffer.clone());
                    buffer = new byte[fortyMsSize];
                    pendingBytes = 0;
                    SmartLog.d("Audio-VariableSpeed", "one assembled 40 Ms bytes ,mIncreaseSizeOfmFortyMsBytes:" + pendingBytes);
                } else {
                    // Overflow: with pendingBytes 7000 and 100 bytes in, 56 bytes finish the
                    // queued block and the other 44 start the next one.
                    int restBytesOf40 = buffer.length - pendingBytes;
                    SmartLog.d("Audio-VariableSpeed", "restBytesOf40 is " + restBytesOf40);
                    System.arraycopy(byteTemp, 0, buffer, pendingBytes, restBytesOf40);
                    outputQueue.offer(buffer.clone());
                    buffer = new byte[fortyMsSize];
                    System.arraycopy(byteTemp, restBytesOf40, buffer, 0, byteTemp.length - restBytesOf40);
                    pendingBytes = byteTemp.length - restBytesOf40;
                    if (pendingBytes > 0) {
                        System.arraycopy(byteTemp, restBytesOf40, buffer, 0, pendingBytes);
                    }
                }
            }
            output = this.pollOutput();
        }
        return output;
    }

    /**
     * Returns all queued blocks joined in arrival order, or an empty array when none is waiting.
     */
    public final byte[] pollOutput() {
        if (!outputQueue.isEmpty()) {
            ArrayList<byte[]> blocks = new ArrayList<>();
            outputQueue.drainTo(blocks);
            int total = 0;
            for (byte[] block : blocks) {
                total += block.length;
            }
            byte[] output = new byte[total];
            int offset = 0;
            for (byte[] block : blocks) {
                System.arraycopy(block, 0, output, offset, block.length);
                offset += block.length;
            }
            return output;
        }
        return new byte[]{};
    }
}
