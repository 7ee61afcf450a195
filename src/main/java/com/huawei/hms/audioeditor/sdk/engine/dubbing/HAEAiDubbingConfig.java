/*
 * Mutable settings for a dubbing synthesis: mode, type, speed, volume, language and output encoder
 * format. The setters return this so calls can be chained. attach merges another config into this
 * one, taking only values that count as set. The mode starts at the online constant.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing;

/**
 * HAEAiDubbingConfig
 *
 */
public class HAEAiDubbingConfig {

    /**
     * Starts at the online mode. attach never replaces it with null, because it skips null modes.
     */
    private String synthesizeMode = HAEAiDubbingConstants.AI_DUBBING_ONLINE_MODE;

    private int type;

    private int speed = 0;

    private int volume = 0;

    private String language = null;

    private int outputEncoderFormat;

    /**
     * Copies a value only when it looks set: non-null strings, type greater than 0, and nonzero
     * speed, volume and format. For example, if this config has speed 5 and the argument has speed
     * 0 and volume -3, speed stays 5 and volume becomes -3. A field therefore can't be reset to 0
     * or null through attach. A null argument returns this unchanged.
     */
    public HAEAiDubbingConfig attach(HAEAiDubbingConfig config) {
        if (config != null) {
            if (config.getSynthesizeMode() != null) {
                this.synthesizeMode = config.getSynthesizeMode();
            }
            if (config.getType() > 0) {
                this.type = config.getType();
            }
            if (config.getVolume() != 0) {
                this.volume = config.getVolume();
            }
            if (config.getSpeed() != 0) {
                this.speed = config.getSpeed();
            }
            if (config.getLanguage() != null) {
                this.language = config.getLanguage();
            }
            // AI_DUBBING_OUTPUT_WAV is 0, so attaching a config that asks for WAV never replaces
            // an MP3 value of 1 that is already set.
            if (config.getOutputEncoderFormat() != 0) {
                this.outputEncoderFormat = config.getOutputEncoderFormat();
            }
        }
        return this;
    }

    /**
     * getter
     */
    public String getLanguage() {
        return language;
    }

    /**
     * getOutputEncoderFormat
     */
    public int getOutputEncoderFormat() {
        return outputEncoderFormat;
    }

    /**
     * getSpeed
     */
    public int getSpeed() {
        return speed;
    }

    /**
     * getSynthesizeMode
     */
    public String getSynthesizeMode() {
        return synthesizeMode;
    }

    /**
     * getType
     */
    public int getType() {
        return type;
    }

    /**
     * getVolume
     */
    public int getVolume() {
        return volume;
    }

    /**
     * setLanguage
     *
     * @param language language
     */
    public HAEAiDubbingConfig setLanguage(String language) {
        this.language = language;
        return this;
    }

    /**
     * setOutputEncoderFormat
     *
     * @param outputEncoderFormat outputEncoderFormat
     */
    public HAEAiDubbingConfig setOutputEncoderFormat(int outputEncoderFormat) {
        this.outputEncoderFormat = outputEncoderFormat;
        return this;
    }

    /**
     * setSpeed
     *
     * @param speed speed
     */
    public HAEAiDubbingConfig setSpeed(int speed) {
        this.speed = speed;
        return this;
    }

    /**
     * setSynthesizeMode
     *
     * @param synthesizeMode synthesizeMode
     */
    public HAEAiDubbingConfig setSynthesizeMode(String synthesizeMode) {
        this.synthesizeMode = synthesizeMode;
        return this;
    }

    /**
     * setType
     *
     * @param type type
     */
    public HAEAiDubbingConfig setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * setVolume
     *
     * @param volume volume
     */
    public HAEAiDubbingConfig setVolume(int volume) {
        this.volume = volume;
        return this;
    }

    @Override
    public String toString() {
        // Prints every field, including a null language as the text null. The engine's
        // updateConfig log uses this string.
        return "HAEAiDubbingConfig{" + "synthesizeMode='" + synthesizeMode + '\'' + ", type=" + type + ", speed=" + speed
                + ", volume=" + volume + ", language='" + language + '\'' + ", outputEncoderFormat="
                + outputEncoderFormat + '}';
    }
}
