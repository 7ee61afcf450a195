package com.huawei.hms.audioeditor.sdk.internal;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.common.agc.HAEApplicationSetting;
import com.huawei.hms.audioeditor.common.grs.GrsUtils;
import com.huawei.hms.audioeditor.common.utils.LanguageUtils;
import com.huawei.hms.audioeditor.sdk.materials.network.utils.CountryResolver;
import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;

import java.io.IOException;
import java.util.UUID;

/**
 * The AI dubbing service calls: one HTTP client, and requests to the engine's business URL (the
 * setting hae_business_url) with the app's identity and the API key as bearer token.
 */
public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    private static final int TIMEOUT_MS = 30000;

    private final HttpClient httpClient =
        new HttpClient.Builder().connectTimeout(TIMEOUT_MS).readTimeout(TIMEOUT_MS).build();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Sends a GET of the path in the background; the callback gets the response or the failure.
     */
    public void sendRequest(HttpClient client, String path, Callback<ResponseBody> callback) {
        try {
            newSubmit(client, path, null).enqueue(callback);
        } catch (IOException e) {
            callback.onFailure(null, e);
        }
    }

    /**
     * A call of the path: a POST of the JSON body, or a GET when it is null. Fails when no service
     * URL is set.
     */
    public Submit<ResponseBody> newSubmit(HttpClient client, String path, String jsonBody) throws IOException {
        Context context = HAEApplication.getInstance().getAppContext();
        String domain = GrsUtils.getBusinessUrl(context);
        if (TextUtils.isEmpty(domain)) {
            throw new IOException("no dubbing service url");
        }
        HAEApplicationSetting setting = HAEApplicationSetting.fromResource(context);
        Request.Builder builder = client.newRequest()
            .url(domain.replaceAll("/+$", "") + path)
            .method(jsonBody == null ? "GET" : "POST")
            .addHeader("X-Request-ID", UUID.randomUUID().toString())
            .addHeader("appId", setting.getAppId())
            .addHeader("HMS-APPLICATION-ID", setting.getAppId())
            .addHeader("X-Package-Name", setting.getPackageName())
            .addHeader("X-Country-Code", new CountryResolver(context, false).getCountryCode())
            .addHeader("certFingerprint", setting.getCertFingerprint())
            .addHeader("Authorization", "Bearer " + HAEApplication.getInstance().getAuthorizationToken())
            .addHeader("X-Language", LanguageUtils.getWholeI18N())
            .addHeader("X-SDK-Version", "1.11.0.302");
        if (jsonBody != null) {
            builder.requestBody(RequestBody.create("application/json; charset=utf-8", jsonBody));
        }
        return client.newSubmit(builder.build());
    }
}
