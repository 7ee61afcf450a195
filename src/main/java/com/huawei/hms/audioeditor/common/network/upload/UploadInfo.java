/*
 * Holds the result of one upload: a numeric code, a message and an optional JSON object.
 * getRetCode and setRetCode read and write the code field. UploadUtil's callback adapter creates
 * one on success and passes it to UpLoadEventListener.onUploadSuccess.
 */
package com.huawei.hms.audioeditor.common.network.upload;

import com.google.gson.JsonObject;

/**
 * Define the uploadInfo of upload file
 */
public class UploadInfo {
    private int code;
    private String message;
    /**
     * UploadUtil's success path sets only code and message, so this stays null there.
     */
    private JsonObject jsonObject;

    /**
     * Get json object
     *
     * @return json object
     */
    public JsonObject getJsonObject() {
        return this.jsonObject;
    }

    /**
     * Get message
     *
     * @return message
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * Get return code
     *
     * @return code
     */
    public int getRetCode() {
        return this.code;
    }

    /**
     * Set json object
     *
     * @param jsonObject json object
     */
    public void setJsonObject(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Set message
     *
     * @param message message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Set return code
     *
     * @param code code
     */
    public void setRetCode(int code) {
        this.code = code;
    }
}
