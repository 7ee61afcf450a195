/*
 * Runs native voice quality enhancement over an audio stream. processAudio first converts each
 * package with Audio16KConvertor. It then passes the data to processChunks, which cuts it into
 * whole 2560-byte chunks for the native call and keeps any tail in pendingBytes for the next call.
 * Finally it converts the result back with the converter's reverse method. pendingBytes and
 * firstBlock carry state between calls, so blocks from one stream must arrive in order. release
 * closes the handle and resets that state for a new stream.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import com.huawei.hms.audioeditor.common.utils.ArrayUtils;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * voice quality enhancement
 */
public class VqeVoice {

    static {
        System.loadLibrary("VqeVoiceJni");
    }

    public long[] nativeHandle;

    public Audio16KConvertor sampleConvertor;

    /**
     * Holds the bytes left over after the last whole chunk. They are placed in front of the next
     * input.
     */
    public byte[] pendingBytes; // Pending data

    public int processChunkBytes; // User algorithm requires a single chunk of 4 data frames

    public int convertFrameBytes = 640; // Num of bytes in one data frame

    public boolean firstBlock = true; // 标识是否为第一个分块数据

    public final Object lock = new Object();

    /**
     * constructor
     *
     * @param audioSample 提供输入输出音频采样编码信息
     */
    public VqeVoice(AudioSample audioSample) {
        SmartLog.d("VqeVoice", "VqeVoice()");
        // Four frames of 640 bytes give one 2560-byte chunk.
        processChunkBytes = convertFrameBytes * 4;
        sampleConvertor = new Audio16KConvertor(audioSample);
        nativeHandle = vqeVoiceInit();
    }

    /**
     * 音频流人声处理算法内部实现接口建议外部使用类外接口
     *
     * @param nearend 近端音频流数据，即含有人和环境噪声的音频数据
     * @param vqeOut 返回降噪后的数据
     * @param nframes 处理的帧数
     * @see #processAudio(byte[])
     */
    public final void applyVqe(short[] nearend, short[] vqeOut, int nframes) {
        synchronized (lock) {
            // After release the handle is null, so this call does nothing and the output stays all
            // zeros.
            if (nativeHandle != null) {
                vqeVoiceApply(nativeHandle, nearend, vqeOut, nframes);
            }
        }
    }

    private native long[] vqeVoiceInit();

    private native int vqeVoiceApply(long[] nativeHandle, short[] nearend, short[] vqeOut, int nframes);

    private native void vqeVoiceClose(long[] nativeHandle);

    /**
     * 人声处理算法接口处理流程：
     * 1、AudioByteToPcmByte转换成pcm字节数组
     * 2、pcm字节数组转换成short类型数据数组
     * 3、调用声音算法处理流程，声音算法降噪
     * 4、short类型数据转换为byte类型
     *
     * @param audioPackage 需要运用降噪特效的原始数据
     * @return 人声特效后的数据数组
     */
    public byte[] processAudio(byte[] audioPackage) {
        byte[] dstBytes;
        if (audioPackage == null) {
            SmartLog.e("VqeVoice", "swsApply audioPackage == null");
            return null;
        }

        dstBytes = sampleConvertor.startConvert(audioPackage);

        if (dstBytes == null) {
            SmartLog.e("VqeVoice", "convertToDestSample.length is null");
            return null;
        }
        // A first package shorter than one chunk is right-aligned into a zero-filled chunk. For
        // example, 1000 converted bytes get 1560 leading zero bytes, so the first call still
        // produces output.
        if (dstBytes.length < processChunkBytes && firstBlock) {
            byte[] tmpByteArray = new byte[processChunkBytes];
            System.arraycopy(dstBytes, 0, tmpByteArray, processChunkBytes - dstBytes.length, dstBytes.length);
            dstBytes = tmpByteArray;
            firstBlock = false;
        }
        // The flag is cleared whether or not padding happened, so only the very first package is
        // padded.
        firstBlock = false;
        dstBytes = processChunks(dstBytes);
        return sampleConvertor.reverse(dstBytes);
    }

    /**
     * 类的退出接口，调用此接口会关闭native层的计算句柄，并回收相关内存，调用方务必在退出前调用本接口关闭相关功能
     */
    public synchronized void release() {
        SmartLog.d("VqeVoice", "release");
        synchronized (lock) {
            if (nativeHandle != null && nativeHandle.length != 0) {
                vqeVoiceClose(nativeHandle);
            }
            // Clearing the handle turns later applyVqe calls into no-ops instead of using a closed
            // handle.
            nativeHandle = null;
            pendingBytes = null;
            sampleConvertor.release();
            // firstBlock is reset so the next stream's first package is padded again.
            firstBlock = true;
        }
    }

    /**
     * 数据处理接口处理流程：
     * 1、检查输入数据非空性
     * 2、拼接上次剩余数据，按分块大小的整数倍截取pcm数据，剩余部分留待下次处理
     * 3、pcm字节数组转换成short类型数据数组
     * 4、资源竞争临界区，不允许多线程同时调用，否则排队处理，以免崩溃
     * 5、调用声音算法处理流程，声音算法降噪
     * 6、short类型数据转换为byte类型
     *
     * @param pcmData 需要处理的PCM音频流
     * @return 降噪后的音频流数据
     */
    public byte[] processChunks(byte[] pcmData) {
        if (pcmData == null || pcmData.length == 0) {
            SmartLog.e("VqeVoice", "flow api swsApply pcmData length is null");
            return null;
        }

        int dataLength = pcmData.length;
        byte[] inputByteArray;
        if (pendingBytes == null || pendingBytes.length == 0) {
            inputByteArray = new byte[pcmData.length];
            System.arraycopy(pcmData, 0, inputByteArray, 0, pcmData.length);
        } else {
            inputByteArray = new byte[dataLength + pendingBytes.length];
            System.arraycopy(pendingBytes, 0, inputByteArray, 0, pendingBytes.length);
            System.arraycopy(pcmData, 0, inputByteArray, pendingBytes.length, pcmData.length);
        }

        // 要求输入缓冲区大小为processChunkBytes的n倍
        int blockNum = inputByteArray.length / processChunkBytes;
        // For example, 1000 pending bytes plus 4000 new bytes give 5000. That makes blockNum 1 and
        // useLength 2560, and the remaining 2440 bytes stay pending.
        int useLength = processChunkBytes * blockNum;
        if (useLength != inputByteArray.length) {
            pendingBytes = new byte[inputByteArray.length - useLength]; // 返回输入处理超出部分
            System.arraycopy(inputByteArray, useLength, pendingBytes, 0, pendingBytes.length);
        } else {
            pendingBytes = null;
        }

        // With less than one chunk in total, blockNum is 0. An empty array then goes through the
        // native call and an empty result comes back, while every byte stays pending.
        byte[] targetByteArray = new byte[processChunkBytes * blockNum];
        System.arraycopy(inputByteArray, 0, targetByteArray, 0, processChunkBytes * blockNum);
        SmartLog.d("VqeVoice", "convertToDestSample length is " + pcmData.length + ",inputByteArray length is "
            + targetByteArray.length);

        short[] inbuf = ArrayUtils.byteToShort(targetByteArray);
        short[] outbuf = new short[inbuf.length];
        // The length of the short array is passed as the frame count.
        applyVqe(inbuf, outbuf, inbuf.length);
        return ArrayUtils.shortToPcm(outbuf);
    }
}
