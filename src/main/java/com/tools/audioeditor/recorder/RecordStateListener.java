package com.tools.audioeditor.recorder;

/**
 * Called on the main thread.
 */
public interface RecordStateListener {

    void onStateChange(RecordState state);

    void onError(String message);
}
