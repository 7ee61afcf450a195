/*
 * Captures a model service reply as a success flag and UTF-8 body text, reading the body once so
 * later calls need no I/O.
 */
package com.huawei.hms.audioeditor.sdk.download.impl;

import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The model service's answer: HTTP success and the body text (JSON).
 */
public class ModelResponse {
    private final boolean successful;
    private final String responseBody;

    public ModelResponse(Response<ResponseBody> response) {
        boolean ok = response.isSuccessful();
        // A failed reply carries its text in the error body, so that is read instead. A missing
        // body gives empty text and keeps the status flag, while a read error also marks the reply
        // unsuccessful.
        ResponseBody body = ok ? response.getBody() : response.getErrorBody();
        String text = "";
        try {
            text = body == null ? "" : new String(body.bytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            text = "";
            ok = false;
        }
        responseBody = text;
        successful = ok;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
