/*
 * prepare configures an AudioTrack from the channel count, sample rate and bit depth; written
 * buffers then stream to it with blocking writes until release. isPaused and isSeek are volatile,
 * so another thread can set them between writes.
 */
package com.huawei.hms.audioeditor.sdk.pcm;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;

/**
 * Plays PCM through a streaming AudioTrack. While isPaused is set, written data is dropped; isSeek
 * makes the next write drop what the track still holds first.
 */
public class PcmPlayer {
    public volatile boolean isPaused;

    public volatile boolean isSeek;

    private final int channels;

    private final int rate;

    private final int bits;

    private final int frameTimes;

    private AudioTrack track;

    public PcmPlayer(int channels, int rate, int bits, int frameTimes) {
        this.channels = channels;
        this.rate = rate;
        this.bits = bits;
        this.frameTimes = frameTimes;
    }

    public boolean prepare() {
        int channelMask = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        // 8 bits maps to 8-bit PCM, 32 maps to float PCM, and any other depth maps to 16-bit PCM;
        // any channel count other than 1 plays as stereo.
        int encoding = bits == 8 ? AudioFormat.ENCODING_PCM_8BIT
            : bits == 32 ? AudioFormat.ENCODING_PCM_FLOAT : AudioFormat.ENCODING_PCM_16BIT;
        int minSize = AudioTrack.getMinBufferSize(rate, channelMask, encoding);
        if (minSize <= 0) {
            return false;
        }
        // The buffer is the platform minimum times frameTimes, with frameTimes taken as at least
        // 1; a minimum of 4000 bytes with frameTimes 3 gives 12000.
        track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, channelMask, encoding,
            minSize * Math.max(1, frameTimes), AudioTrack.MODE_STREAM);
        if (track.getState() != AudioTrack.STATE_INITIALIZED) {
            track.release();
            track = null;
            return false;
        }
        // Playback starts here, so data plays as soon as it is written; write does nothing before
        // a successful prepare, because track is still null then.
        track.play();
        return true;
    }

    public void write(byte[] data) {
        if (track == null || isPaused || data == null) {
            return;
        }
        if (isSeek) {
            isSeek = false;
            track.flush();
        }
        track.write(ByteBuffer.wrap(data), data.length, AudioTrack.WRITE_BLOCKING);
    }

    public void release() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }
}
