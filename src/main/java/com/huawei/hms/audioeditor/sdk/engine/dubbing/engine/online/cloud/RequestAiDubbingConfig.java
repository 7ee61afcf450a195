/*
 * Builds the settings for a dubbing request through chainable setters and converts them to and
 * from JSON. Defaults are outputEncoderFormat 1 and sampleRate 16000; type, speed, volume and
 * pitch start at 0.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.online.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAiDubbingConfig implements DubbingJsonModel {
    private static final String TAG = "RequestAiDubbingConfig";

    private int type;

    private int outputEncoderFormat = 1;

    private int sampleRate = 16000;

    private int speed;

    private int volume;

    private int pitch;

    /**
     * Collapses any input to 0 or 1: 9 maps to 1 and every other value, including 1 itself, maps
     * to 0, so passing the stored value back in does not keep it.
     */
    public RequestAiDubbingConfig setOutputEncoderFormat(int encoderFormat) {
        if (encoderFormat == 9) {
            outputEncoderFormat = 1;
        } else {
            outputEncoderFormat = 0;
        }
        return this;
    }

    public RequestAiDubbingConfig setPitch(int pitch) {
        this.pitch = pitch;
        return this;
    }

    public RequestAiDubbingConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public RequestAiDubbingConfig setSpeed(int speed) {
        this.speed = speed;
        return this;
    }

    public RequestAiDubbingConfig setType(int type) {
        this.type = type;
        return this;
    }

    public RequestAiDubbingConfig setVolume(int volume) {
        this.volume = volume;
        return this;
    }

    /**
     * Reads the format from the key codec and requires all six keys as ints; getInt throws
     * JSONException when one is missing or not numeric.
     */
    public void toData(JSONObject jsonObject) throws JSONException {
        type = jsonObject.getInt("type");
        outputEncoderFormat = jsonObject.getInt("codec");
        sampleRate = jsonObject.getInt("sampleRate");
        speed = jsonObject.getInt("speed");
        volume = jsonObject.getInt("volume");
        pitch = jsonObject.getInt("pitch");
    }

    /**
     * Writes five keys: sampleRate is not included, and the format goes under outputEncoderFormat.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("outputEncoderFormat", outputEncoderFormat);
        jsonObject.put("speed", speed);
        jsonObject.put("volume", volume);
        jsonObject.put("pitch", pitch);
        return jsonObject;
    }

    @Override
    public String toString() {
        return "TtsConfig{" +
                "type=" + type +
                ", codec=" + outputEncoderFormat +
                ", sampleRate=" + sampleRate +
                ", speed=" + speed +
                ", volume=" + volume +
                ", pitch=" + pitch +
                '}';
    }

}
