package com.huawei.hms.audioeditor.sdk.helper;

import android.content.Context;

import com.huawei.hms.network.httpclient.HttpClient;

/**
 * The HTTP client of the model service calls.
 */
public class HttpContextProvider {
    private static final int TIMEOUT_MS = 30000;

    public static HttpClient provide(Context context) {
        return new HttpClient.Builder().connectTimeout(TIMEOUT_MS).readTimeout(TIMEOUT_MS).build();
    }
}
