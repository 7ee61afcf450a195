package com.huawei.hms.audioeditor.sdk.network;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * Watches the outcomes of all requests: every error code is logged; ServerResponses are acted on
 * when they ask for it, which none does in this engine.
 */
public final class ResponseInterceptManager {
    private static final String TAG = "ResponseInterceptManager";

    private static final ResponseInterceptManager INSTANCE = new ResponseInterceptManager();

    private ResponseInterceptManager() {
    }

    public static ResponseInterceptManager getInstance() {
        return INSTANCE;
    }

    public void handleError(int errorCode) {
        SmartLog.w(TAG, "request failed, errorCode: " + errorCode);
    }

    public boolean shouldHandle(ServerResponse response) {
        return false;
    }

    public void handleResponse(ServerResponse response) {
        SmartLog.i(TAG, "handleResponse " + response);
    }
}
