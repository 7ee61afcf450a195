package com.huawei.hms.audioeditor.sdk.engine.audio;

import com.huawei.hms.audioeditor.sdk.HAEAudioStreamEngine;

import java.util.Arrays;

/**
 * Feeds PCM of any length to the stream engine's sound-ground effect, which takes whole 40 ms
 * blocks of 48 kHz 16-bit stereo (7680 bytes): the data goes through block by block, a last short
 * block is padded with silence for the engine and cut back after it, so the result is as long as
 * the input.
 */
public class AudioStreamEngineWrapper {
    private static final int BLOCK_SIZE = 7680;

    private final HAEAudioStreamEngine engine;

    public AudioStreamEngineWrapper(HAEAudioStreamEngine engine) {
        this.engine = engine;
    }

    public byte[] soundGroundApply(byte[] pcm) {
        if (pcm == null) {
            return null;
        }
        byte[] out = new byte[pcm.length];
        byte[] block = new byte[BLOCK_SIZE];
        for (int offset = 0; offset < pcm.length; offset += BLOCK_SIZE) {
            int length = Math.min(BLOCK_SIZE, pcm.length - offset);
            System.arraycopy(pcm, offset, block, 0, length);
            if (length < BLOCK_SIZE) {
                Arrays.fill(block, length, BLOCK_SIZE, (byte) 0);
            }
            System.arraycopy(engine.processSoundGround(block), 0, out, offset, length);
        }
        return out;
    }
}
