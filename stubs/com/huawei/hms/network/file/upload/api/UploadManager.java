/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): uploads
 * files through java.net's HttpURLConnection to the URL each request names, on a pool of threads.
 * A failed try (I/O error) is retried as often as the request's config allows; an HTTP answer
 * outside 2xx is reported through onException without retrying. A cancelled upload stops quietly.
 */
package com.huawei.hms.network.file.upload.api;

import android.content.Context;
import android.os.SystemClock;

import com.huawei.hms.network.file.api.GlobalRequestConfig;
import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.Request;
import com.huawei.hms.network.file.api.RequestConfig;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.Result;
import com.huawei.hms.network.file.api.exception.NetworkException;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class UploadManager {
    private static final long PROGRESS_INTERVAL_MILLIS = 200;

    private final ExecutorService pool;
    private final Map<Long, Upload> running = new ConcurrentHashMap<>();

    private UploadManager(GlobalRequestConfig config) {
        this.pool = Executors.newFixedThreadPool(config.getThreadPoolSize());
    }

    public static GlobalRequestConfig.Builder newGlobalRequestConfigBuilder() {
        return new GlobalRequestConfig.Builder();
    }

    public static RequestConfig.Builder newRequestConfigBuilder() {
        return new RequestConfig.Builder();
    }

    public static PutRequest.Builder newPutRequestBuilder() {
        return new PutRequest.Builder();
    }

    public static PostRequest.Builder newPostRequestBuilder() {
        return new PostRequest.Builder();
    }

    /** Takes the upload on (it runs in the background) or refuses it. */
    public Result start(BodyRequest request, FileUploadCallback callback) {
        if (request == null || callback == null || request.getUrl() == null) {
            return new Result(Result.REFUSED, "request, its url or the callback is missing");
        }
        Upload upload = new Upload(request, callback);
        running.put(request.getId(), upload);
        try {
            pool.execute(upload);
        } catch (RejectedExecutionException e) {
            running.remove(request.getId());
            return new Result(Result.REFUSED, "thread pools are closed");
        }
        return new Result(Result.SUCCESS, "started, id " + request.getId());
    }

    public void cancelRequest(long id) {
        Upload upload = running.remove(id);
        if (upload != null) {
            upload.cancel();
        }
    }

    /** Running uploads are stopped and no new one is taken. */
    public void closeThreadPools() {
        for (Upload upload : running.values()) {
            upload.cancel();
        }
        running.clear();
        pool.shutdownNow();
    }

    private final class Upload implements Runnable {
        private final BodyRequest request;
        private final FileUploadCallback callback;
        private volatile boolean canceled;
        private volatile HttpURLConnection connection;

        Upload(BodyRequest request, FileUploadCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        void cancel() {
            canceled = true;
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }

        @Override
        public void run() {
            try {
                Request started = callback.onStart(request);
                if (started == null || canceled) {
                    return;
                }
                BodyRequest req = started instanceof BodyRequest ? (BodyRequest) started : request;
                int retries = req.getConfig().getRetryTimes();
                for (int attempt = 0; ; attempt++) {
                    try {
                        Response<BodyRequest, String, Closeable> response = send(req);
                        if (canceled) {
                            return;
                        }
                        if (response.getCode() >= 200 && response.getCode() < 300) {
                            callback.onSuccess(response);
                        } else {
                            callback.onException(req, new NetworkException("HTTP " + response.getCode()), response);
                        }
                        return;
                    } catch (IOException e) {
                        if (canceled) {
                            return;
                        }
                        if (attempt >= retries) {
                            callback.onException(req, new NetworkException(String.valueOf(e.getMessage()), e), null);
                            return;
                        }
                    }
                }
            } finally {
                running.remove(request.getId());
            }
        }

        private Response<BodyRequest, String, Closeable> send(BodyRequest req) throws IOException {
            RequestConfig config = req.getConfig();
            boolean put = req instanceof PutRequest;
            String url = put ? withQuery(req.getUrl(), req.getParams()) : req.getUrl();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            if (canceled) {
                throw new IOException("Canceled");
            }
            try {
                conn.setConnectTimeout(config.getConnectTimeoutMillis());
                conn.setReadTimeout(config.getReadTimeoutMillis());
                conn.setRequestMethod(req.getMethod());
                conn.setDoOutput(true);
                for (Map.Entry<String, String> header : req.getHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                ProgressCounter counter;
                if (put) {
                    List<FileEntity> files = ((PutRequest) req).getFiles();
                    long total = totalLength(files);
                    counter = new ProgressCounter(callback, req, total);
                    conn.setFixedLengthStreamingMode(total);
                    try (OutputStream out = conn.getOutputStream()) {
                        for (FileEntity file : files) {
                            writeFile(out, file, counter);
                        }
                    }
                } else {
                    String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    conn.setChunkedStreamingMode(64 * 1024);
                    Map<String, List<FileEntity>> files = ((PostRequest) req).getFiles();
                    long total = 0;
                    for (List<FileEntity> list : files.values()) {
                        total += totalLength(list);
                    }
                    counter = new ProgressCounter(callback, req, total);
                    try (OutputStream out = conn.getOutputStream()) {
                        writeMultipart(out, boundary, req.getParams(), files, counter);
                    }
                }
                counter.report(true);
                int code = conn.getResponseCode();
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                return new Response<>(req, code, readText(in), null);
            } finally {
                conn.disconnect();
                connection = null;
            }
        }

        private void writeMultipart(OutputStream out, String boundary, Map<String, String> params,
                                    Map<String, List<FileEntity>> files, ProgressCounter counter) throws IOException {
            for (Map.Entry<String, String> param : params.entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                        + "\"\r\n\r\n" + param.getValue() + "\r\n");
            }
            for (Map.Entry<String, List<FileEntity>> entry : files.entrySet()) {
                for (FileEntity file : entry.getValue()) {
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getFile().getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    writeFile(out, file, counter);
                    write(out, "\r\n");
                }
            }
            write(out, "--" + boundary + "--\r\n");
        }

        private void writeFile(OutputStream out, FileEntity file, ProgressCounter counter) throws IOException {
            try (FileInputStream in = new FileInputStream(file.getFile())) {
                in.getChannel().position(file.getOffset());
                byte[] buffer = new byte[16 * 1024];
                long left = file.getLength();
                while (left > 0) {
                    if (canceled) {
                        throw new IOException("Canceled");
                    }
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n < 0) {
                        throw new IOException("File ended before " + file.getLength() + " bytes: " + file.getFile());
                    }
                    out.write(buffer, 0, n);
                    left -= n;
                    counter.add(n);
                }
            }
        }
    }

    /** Counts the bytes sent and tells the callback now and then. */
    private static final class ProgressCounter {
        private final FileUploadCallback callback;
        private final Request request;
        private final long total;
        private final long begin = SystemClock.elapsedRealtime();
        private long finished;
        private long lastReport;

        ProgressCounter(FileUploadCallback callback, Request request, long total) {
            this.callback = callback;
            this.request = request;
            this.total = total;
        }

        void add(long bytes) {
            finished += bytes;
            report(false);
        }

        void report(boolean last) {
            long now = SystemClock.elapsedRealtime();
            if (!last && now - lastReport < PROGRESS_INTERVAL_MILLIS) {
                return;
            }
            lastReport = now;
            long elapsed = Math.max(1, now - begin);
            callback.onProgress(request, new Progress(total, finished, finished * 1000 / elapsed));
        }
    }

    private static long totalLength(List<FileEntity> files) {
        long total = 0;
        for (FileEntity file : files) {
            total += file.getLength();
        }
        return total;
    }

    private static String withQuery(String url, Map<String, String> params) throws IOException {
        if (params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.append(separator)
                    .append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            separator = '&';
        }
        return builder.toString();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static class Builder {
        private final String name;
        private GlobalRequestConfig config = new GlobalRequestConfig.Builder().build();

        public Builder(String name) {
            this.name = name;
        }

        public Builder commonConfig(GlobalRequestConfig config) {
            this.config = config;
            return this;
        }

        public UploadManager build(Context context) {
            return new UploadManager(config);
        }
    }
}
