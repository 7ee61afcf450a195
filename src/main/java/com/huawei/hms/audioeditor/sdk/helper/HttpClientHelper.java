/*
 * Sends a POST with the given headers and a UTF-8 JSON body, and returns the response.
 */
package com.huawei.hms.audioeditor.sdk.helper;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;
import java.util.Map;

/**
 * JSON POST through the network kit client.
 */
public class HttpClientHelper {
    /**
     * Blocks the calling thread until the response arrives. I/O errors reach the caller as
     * IOException, and a response is returned whatever its status code.
     */
    public static Response<ResponseBody> post(HttpClient client, String url, Map<String, String> headers,
        String body) throws IOException {
        Request.Builder builder = client.newRequest().url(url).method("POST");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        builder.requestBody(RequestBody.create("application/json; charset=utf-8", body));
        return client.newSubmit(builder.build()).execute();
    }
}
