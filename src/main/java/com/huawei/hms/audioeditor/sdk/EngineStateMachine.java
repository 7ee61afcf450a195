package com.huawei.hms.audioeditor.sdk;

/**
 * Playback state of the editor. It starts in STOP; init() makes it IDLE, and each call moves it to
 * the named state.
 */
class EngineStateMachine {
    private volatile HuaweiAudioEditor.State state = HuaweiAudioEditor.State.STOP;

    HuaweiAudioEditor.State getState() {
        return state;
    }

    void init() {
        state = HuaweiAudioEditor.State.IDLE;
    }

    void play() {
        state = HuaweiAudioEditor.State.PLAY;
    }

    void pause() {
        state = HuaweiAudioEditor.State.IDLE;
    }

    void seek() {
        state = HuaweiAudioEditor.State.SEEK;
    }

    void stop() {
        state = HuaweiAudioEditor.State.STOP;
    }

    void compile() {
        state = HuaweiAudioEditor.State.COMPILE;
    }
}
