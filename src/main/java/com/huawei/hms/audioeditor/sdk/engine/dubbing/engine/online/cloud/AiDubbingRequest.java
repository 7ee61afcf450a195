/*
 * Wraps a RequestAiDubbingInput and a RequestAiDubbingConfig into one request, and converts the
 * pair to and from JSON by calling each part's own toData and toJson.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.online.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class AiDubbingRequest implements DubbingJsonModel {
    private RequestAiDubbingInput data;
    private RequestAiDubbingConfig config;

    public AiDubbingRequest(RequestAiDubbingInput data, RequestAiDubbingConfig config) {
        super();
        this.data = data;
        this.config = config;
    }

    private AiDubbingRequest() {

    }

    public void toData(JSONObject jsonObject) throws JSONException {
        // Both entries are read as strings and parsed again into JSON objects, so a missing key or
        // text that isn't valid JSON throws JSONException before either field is replaced.
        String jsonData = jsonObject.getString("data");
        String jsonConfig = jsonObject.getString("config");
        JSONObject transDataJson = new JSONObject(jsonData);
        JSONObject transConfigJson = new JSONObject(jsonConfig);
        data = new RequestAiDubbingInput();
        data.toData(transDataJson);
        config = new RequestAiDubbingConfig();
        config.toData(transConfigJson);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null part is written as an empty string rather than as a nested object.
        jsonObject.put("data", data == null ? "" : data.toJson());
        jsonObject.put("config", config == null ? "" : config.toJson());
        return jsonObject;
    }

    @Override
    public String toString() {
        return "AiDubbingRequest{" +
                "data=" + data +
                ", config=" + config +
                '}';
    }
}
