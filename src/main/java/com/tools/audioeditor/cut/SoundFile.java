/*
 * Reads a raw PCM file once into one peak value per 400-sample frame, then answers the frame
 * count, the peaks and the length in milliseconds. The waveform views draw from those peaks. At
 * 8000 samples per second, each frame covers 50 ms of audio.
 */
package com.tools.audioeditor.cut;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 波形数据：由解码出的 16 位单声道 PCM（小端）算出每帧的音量
 */
public class SoundFile {

    /**
     * PCM 的采样率，解码时按此输出
     */
    public static final int SAMPLE_RATE = 8000;
    public static final int SAMPLES_PER_FRAME = 400;

    private int[] mFrameGains;

    /**
     * 读取解码出的 PCM 文件，每帧取最大振幅
     */
    public static SoundFile fromPcm(File pcm) throws IOException {
        // Two bytes make one sample and frames are rounded up: 8100 bytes are 4050 samples, and
        // (4050 + 399) / 400 gives 11 frames, the last one partly filled.
        int numFrames = (int) ((pcm.length() / 2 + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME);
        SoundFile soundFile = new SoundFile();
        soundFile.mFrameGains = new int[numFrames];
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(pcm)))) {
            for (int frame = 0; frame < numFrames; frame++) {
                int gain = 0;
                for (int i = 0; i < SAMPLES_PER_FRAME; i++) {
                    int lo;
                    int hi;
                    try {
                        lo = in.readUnsignedByte();
                        // hi is read signed, so (hi << 8) | lo rebuilds the signed 16-bit sample:
                        // bytes 0x00 then 0x80 give -32768, and Math.abs makes that a gain of
                        // 32768.
                        hi = in.readByte();
                    } catch (EOFException e) {
                        // At end of file the partial frame keeps the peak found so far.
                        break;
                    }
                    gain = Math.max(gain, Math.abs((hi << 8) | lo));
                }
                soundFile.mFrameGains[frame] = gain;
            }
        }
        return soundFile;
    }

    public int getNumFrames() {
        return mFrameGains.length;
    }

    public int[] getFrameGains() {
        return mFrameGains;
    }

    /**
     * 总时长（毫秒）
     */
    public long getDurationMs() {
        // Counts whole frames, so 11 frames give 11 * 400 * 1000 / 8000 = 550 ms, even when the
        // last frame is partial.
        return (long) getNumFrames() * SAMPLES_PER_FRAME * 1000 / SAMPLE_RATE;
    }
}
