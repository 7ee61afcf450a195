package com.huawei.hms.audioeditor.sdk;

/**
 * Voice change settings: a voice type and the speaker's sex pick the engine's defaults; pitch,
 * pitch range and formant factors override them when set (-1000 means not set).
 */
public class ChangeVoiceOption {
    /**
     * The order is the index into VoiceMorph's default tables.
     */
    public enum VoiceType {
        SEASONED, CUTE, FEMALE, MALE, MONSTER, ROBOTS, CARTOON
    }

    public enum SpeakerSex {
        MALE, FEMALE
    }

    private static final float NOT_SET = -1000.0f;

    private VoiceType voiceType;
    private SpeakerSex speakerSex = SpeakerSex.MALE;
    private float pitch = NOT_SET;
    private float pitchRangeFactor = NOT_SET;
    private float formatFactor = NOT_SET;

    public VoiceType getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(VoiceType voiceType) {
        this.voiceType = voiceType;
    }

    public SpeakerSex getSpeakerSex() {
        return speakerSex;
    }

    public float getPitch() {
        return pitch;
    }

    public float getPitchRangeFactor() {
        return pitchRangeFactor;
    }

    public float getFormatFactor() {
        return formatFactor;
    }

    /**
     * The voice part the option applies to; the whole voice.
     */
    public int getVocalPart() {
        return 0;
    }
}
