/*
 * Mutable holder of a single flag, changed through its setter and read through isVoiceBeautifier;
 * toString renders it as AudioVoiceMorphingParam{voiceBeautifier=true} or false.
 */
package com.huawei.hms.audioeditor.sdk.bean;

/**
 * Settings of the voice-changing (beautifier) engine VoiceMorphBgm.
 */
public class AudioVoiceMorphingParam {
    private boolean voiceBeautifier;

    public boolean isVoiceBeautifier() {
        return voiceBeautifier;
    }

    public void setVoiceBeautifier(boolean voiceBeautifier) {
        this.voiceBeautifier = voiceBeautifier;
    }

    @Override
    public String toString() {
        return "AudioVoiceMorphingParam{voiceBeautifier=" + voiceBeautifier + "}";
    }
}
