package com.tools.audioeditor.recorder;

/**
 * States of {@link RecorderHelper}. STOP is passed once when a recording ends; the helper is IDLE again after it.
 */
public enum RecordState {
    IDLE,
    RECORDING,
    PAUSE,
    STOP
}
