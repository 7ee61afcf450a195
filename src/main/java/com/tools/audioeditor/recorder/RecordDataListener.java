package com.tools.audioeditor.recorder;

/**
 * Called on the main thread for every block of recorded audio.
 */
public interface RecordDataListener {

    /** 16-bit little-endian mono PCM, as written to the file. */
    void onData(byte[] data);

    /** The block's peak amplitude, 0..32767. */
    void onAudioAmp(int amp);
}
