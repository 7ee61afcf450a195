package com.huawei.hms.audioeditor.sdk.network;

/**
 * Holds back responses for interceptors; none is registered in this engine, so every response goes
 * on to its request.
 */
public final class RequestInterceptHelper {
    private static final RequestInterceptHelper INSTANCE = new RequestInterceptHelper();

    private RequestInterceptHelper() {
    }

    public static RequestInterceptHelper getInstance() {
        return INSTANCE;
    }
}
