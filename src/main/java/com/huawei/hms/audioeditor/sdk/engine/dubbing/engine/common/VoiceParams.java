/*
 * Holds voice tuning values with chainable setters: speed and tempo are clamped to 50–200 and
 * pitch to 50–240, while volume, timbre and emphasis are stored unchanged. All fields start at 0
 * until set, which lies below the clamped ranges.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.common;

/**
 * 调整参数
 */
public class VoiceParams {
    /**
     * 音量
     */
    private int volume;

    /**
     * 语速[50-200]
     */
    private int speed;

    /**
     * 音高[50-240]
     */
    private int pitch;

    /**
     * 音色
     */
    private int timbre;

    /**
     * 语速[50-200]
     */
    private int tempo;

    /**
     * 情感色彩
     */
    private int emphasis;

    public int getEmphasis() {
        return emphasis;
    }

    public int getTempo() {
        return tempo;
    }

    public int getVolume() {
        return volume;
    }

    public int getSpeed() {
        return speed;
    }

    public int getTimbre() {
        return timbre;
    }

    public int getPitch() {
        return pitch;
    }

    public VoiceParams setEmphasis(int emphasis) {
        this.emphasis = emphasis;
        return this;
    }

    /**
     * Out-of-range values are pinned to the nearest bound, e.g. setTempo(30) stores 50 and
     * setTempo(250) stores 200; no error is raised.
     */
    public VoiceParams setTempo(int tempo) {
        if (tempo < 50) {
            this.tempo = 50;
        } else if (tempo > 200) {
            this.tempo = 200;
        } else {
            this.tempo = tempo;
        }

        return this;
    }

    /**
     * No range check here; any int, negative included, is kept.
     */
    public VoiceParams setVolume(int volume) {
        this.volume = volume;
        return this;
    }

    public VoiceParams setSpeed(int speed) {
        if (speed < 50) {
            this.speed = 50;
        } else if (speed > 200) {
            this.speed = 200;
        } else {
            this.speed = speed;
        }

        return this;
    }

    public VoiceParams setTimbre(int timbre) {
        this.timbre = timbre;
        return this;
    }

    /**
     * Pitch has a wider upper bound than speed: setPitch(220) is kept, while setPitch(300) becomes
     * 240.
     */
    public VoiceParams setPitch(int pitch) {
        if (pitch < 50) {
            this.pitch = 50;
        } else if (pitch > 240) {
            this.pitch = 240;
        } else {
            this.pitch = pitch;
        }

        return this;
    }
}
