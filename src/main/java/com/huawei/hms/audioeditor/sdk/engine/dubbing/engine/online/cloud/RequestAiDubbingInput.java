/*
 * Holds the text to dub and its language, and converts them to and from a JSON object with the
 * keys text and language.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.online.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAiDubbingInput implements DubbingJsonModel {
    private static final String TAG = "AiDubbingInput";

    private String text;

    private String language;

    public RequestAiDubbingInput() {

    }

    public RequestAiDubbingInput(String text, String language) {
        this.text = text;
        this.language = language;
    }

    /**
     * Both keys are required; getString throws JSONException if either is absent.
     */
    public void toData(JSONObject jsonObject) throws JSONException {
        text = jsonObject.getString("text");
        language = jsonObject.getString("language");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Null fields are written as empty strings, so the JSON always contains both keys.
        jsonObject.put("text", text == null ? "" : text);
        jsonObject.put("language", language == null ? "" : language);
        return jsonObject;
    }

    @Override
    public String toString() {
        return "RequestAiDubbingInput{" +
                "text='" + text + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
