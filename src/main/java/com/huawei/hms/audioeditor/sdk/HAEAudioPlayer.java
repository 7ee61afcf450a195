/*
 * Wraps a PcmPlayer that is created only by a successful setPlayConfig. Before that, write,
 * release, seek, and pause calls do nothing, while prepare requires the player to exist.
 */
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.pcm.PcmPlayer;

public class HAEAudioPlayer {

    /**
     * pcm player instance
     */
    public PcmPlayer pcmPlayer;

    /**
     * Frame times passed to the pcm player
     */
    public int frameTimes;

    /**
     * Constructor for audio play
     *
     * @param frameCount Frame times for the pcm player
     */
    public HAEAudioPlayer(int frameCount) {
        // Stored for later use: the value only reaches a player when setPlayConfig builds one.
        frameTimes = frameCount;
    }

    /**
     * Play pcm audio data
     *
     * @param data Audio to be play
     */
    public void playPcmData(byte[] data) {
        if (pcmPlayer != null) {
            pcmPlayer.write(data);
        }
    }

    /**
     * Prepare to play audio
     *
     * @return {@code true} if preparation succeeds; {@code false} otherwise.
     */
    public boolean prepare() {
        // No null check, so setPlayConfig must have returned 0 before this is called.
        return pcmPlayer.prepare();
    }

    /**
     * Release play instance. Recommended calling it when the object is no longer useful.
     */
    public void release() {
        if (pcmPlayer != null) {
            pcmPlayer.release();
        }
    }

    /**
     * Set play parameters
     *
     * @param bits Sampling depth
     * @param channels Number of channels
     * @param rate Sampling rate
     * @return      1001 if the provided bits does not support, 1002
     *              if the provided channels does not support, 1003 if the
     *              provided rate does not support, 0 otherwise
     */
    public int setPlayConfig(int bits, int channels, int rate) {

        // Checks run bits, then channels, then rate, so the first invalid value decides the code;
        // for example (24, 3, 22050) returns 1001.
        if (bits != 8 && bits != 16 && bits != 32) {
            return 1001;
        }

        if (channels != 1 && channels != 2) {
            return 1002;
        }

        if (rate != 16000 && rate != 44100 && rate != 48000) {
            return 1003;
        }

        // Constructor order is channels, rate, bits, frame times, unlike this method's parameter
        // order; each successful call replaces the player field.
        pcmPlayer = new PcmPlayer(channels, rate, bits, frameTimes);
        return 0;
    }

    /**
     * Set seek
     *
     * @param isSeek Set true if seek is allowed
     */
    public void setSeek(boolean isSeek) {
        if (pcmPlayer != null) {
            pcmPlayer.isSeek = isSeek;
        }
    }

    /**
     * Pause audio playback
     */
    public void pause() {
        if (pcmPlayer != null) {
            // Only sets the player's flag; nothing in this class clears it.
            pcmPlayer.isPaused = true;
        }
    }

}
