/*
 * Holds a retCode and retMsg pair read from, or written to, a JSON object. toData uses getString,
 * so a missing key throws JSONException, while toJson writes an empty string for any null field.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.online.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class AiDubbingErrorResponse implements DubbingJsonModel {
    private String retCode;
    private String retMsg;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void toData(JSONObject jsonObject) throws JSONException {
        retCode = jsonObject.getString("retCode");
        retMsg = jsonObject.getString("retMsg");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("retCode", retCode == null ? "" : retCode);
        jsonObject.put("retMsg", retMsg == null ? "" : retMsg);
        return jsonObject;
    }

}
