/*
 * Stand-in for HMS Network Kit (com.huawei.hms.network.httpclient, not served here): makes the calls
 * of Requests through java.net's HttpURLConnection, to the URL each request names. Enqueued calls run
 * on the client's background threads.
 */
package com.huawei.hms.network.httpclient;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {
    private static final String TAG = "HttpClient";
    private static final int DEFAULT_TIMEOUT_MILLIS = 10000;

    private final int connectTimeout;
    private final int readTimeout;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private HttpClient(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    public Request.Builder newRequest() {
        return new Request.Builder();
    }

    public Submit<ResponseBody> newSubmit(Request request) {
        return new UrlSubmit(request);
    }

    private final class UrlSubmit implements Submit<ResponseBody> {
        private final Request request;
        private volatile boolean canceled;
        private volatile HttpURLConnection connection;

        UrlSubmit(Request request) {
            this.request = request;
        }

        @Override
        public Response<ResponseBody> execute() throws IOException {
            if (canceled) {
                throw new IOException("Canceled");
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection = conn;
            try {
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                conn.setRequestMethod(request.getMethod());
                for (String[] header : request.getHeaders()) {
                    conn.addRequestProperty(header[0], header[1]);
                }
                RequestBody body = request.getBody();
                if (body != null) {
                    conn.setDoOutput(true);
                    if (body.getContentType() != null) {
                        conn.setRequestProperty("Content-Type", body.getContentType());
                    }
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes());
                    }
                }
                int code = conn.getResponseCode();
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                ResponseBody responseBody = new ResponseBody(conn.getContentType(), readAll(in));
                boolean ok = code >= 200 && code < 300;
                return new Response<>(code, conn.getHeaderFields(), ok ? responseBody : null, ok ? null : responseBody);
            } catch (IOException e) {
                if (canceled) {
                    throw new IOException("Canceled", e);
                }
                throw e;
            } finally {
                conn.disconnect();
                connection = null;
            }
        }

        @Override
        public void enqueue(Callback<ResponseBody> callback) {
            executor.execute(() -> {
                Response<ResponseBody> response;
                try {
                    response = execute();
                } catch (IOException | RuntimeException e) {
                    callback.onFailure(this, e);
                    return;
                }
                try {
                    callback.onResponse(this, response);
                } catch (IOException e) {
                    Log.e(TAG, "onResponse failed: " + e.getMessage());
                }
            });
        }

        @Override
        public void cancel() {
            canceled = true;
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static class Builder {
        private int connectTimeout = DEFAULT_TIMEOUT_MILLIS;
        private int readTimeout = DEFAULT_TIMEOUT_MILLIS;

        public Builder connectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
