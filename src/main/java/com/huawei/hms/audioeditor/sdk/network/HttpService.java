/*
 * Wraps HttpClient for GET, DELETE and POST: each call builds a Request with the given headers and
 * then wraps the client's Submit in TextSubmit, which turns each ResponseBody into UTF-8 text for
 * both blocking execute and queued enqueue. The content type fixed at construction applies only to
 * POST bodies.
 */
package com.huawei.hms.audioeditor.sdk.network;

import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The calls HttpExecutor makes, through network kit's HttpClient. A successful reply's body comes
 * back as text (UTF-8); any other reply keeps its raw error body.
 */
public class HttpService {
    private final HttpClient client;

    private final String contentType;

    /**
     * Package-private, so instances are created only within this package; contentType is sent with
     * every POST body.
     */
    HttpService(HttpClient client, String contentType) {
        this.client = client;
        this.contentType = contentType;
    }

    public Submit<String> get(String url, Map<String, String> headers) {
        return submit(request("GET", url, headers).build());
    }

    public Submit<String> delete(String url, Map<String, String> headers) {
        return submit(request("DELETE", url, headers).build());
    }

    public Submit<String> post(String url, Map<String, String> headers, String body) {
        // A null body is sent as an empty string.
        return submit(request("POST", url, headers)
            .requestBody(RequestBody.create(contentType, body == null ? "" : body)).build());
    }

    private Request.Builder request(String method, String url, Map<String, String> headers) {
        Request.Builder builder = client.newRequest().url(url).method(method);
        // headers must not be null, since the loop reads its entries; an empty map adds no
        // headers.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder;
    }

    private Submit<String> submit(Request request) {
        return new TextSubmit(client.newSubmit(request));
    }

    private static Response<String> toText(Response<ResponseBody> response) throws IOException {
        ResponseBody body = response.getBody();
        // bytes() reads the whole body into memory; a null body yields null text, not an empty
        // string.
        String text = body == null ? null : new String(body.bytes(), StandardCharsets.UTF_8);
        // The code, headers and error body pass through unchanged; only the body is converted.
        return new Response<>(response.getCode(), response.getHeaders(), text, response.getErrorBody());
    }

    /**
     * Adapts a Submit of raw bodies into one of strings, handing each call to the wrapped submit.
     */
    private static final class TextSubmit implements Submit<String> {
        private final Submit<ResponseBody> submit;

        TextSubmit(Submit<ResponseBody> submit) {
            this.submit = submit;
        }

        @Override
        public Response<String> execute() throws IOException {
            return toText(submit.execute());
        }

        @Override
        public void enqueue(Callback<String> callback) {
            submit.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Submit<ResponseBody> call, Response<ResponseBody> response) throws IOException {
                    // Callbacks get this TextSubmit, not the inner one, so callers see the same
                    // object they enqueued; an IOException from toText escapes onResponse.
                    callback.onResponse(TextSubmit.this, toText(response));
                }

                @Override
                public void onFailure(Submit<ResponseBody> call, Throwable throwable) {
                    callback.onFailure(TextSubmit.this, throwable);
                }
            });
        }

        @Override
        public void cancel() {
            // Cancelling goes straight to the wrapped submit.
            submit.cancel();
        }
    }
}
