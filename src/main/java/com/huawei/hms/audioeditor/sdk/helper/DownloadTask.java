/*
 * Downloads one URL into a target file with blocking GETs on the calling thread, trying again on
 * I/O failure. It reports through a DownloadListenerAdapter, which passes events on and drops the
 * task from its map by getName. The downloading flag is set for the run and cleared before the
 * success or failure callback.
 */
package com.huawei.hms.audioeditor.sdk.helper;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Downloads one model file to a target file on the calling thread, with retries.
 */
public class DownloadTask {
    private final String name;
    private final String url;
    private final File target;
    private final DownloadListenerAdapter listener;
    /**
     * volatile so that threads polling isDownloaded see changes made by the thread running start.
     */
    private volatile boolean downloading;

    public DownloadTask(String name, String url, File target, DownloadListenerAdapter listener) {
        this.name = name;
        this.url = url;
        this.target = target;
        this.listener = listener;
    }

    String getName() {
        return name;
    }

    /**
     * @return true while the download runs
     */
    public boolean isDownloaded() {
        return downloading;
    }

    public void start(HttpClient client, int retryTimes) {
        downloading = true;
        IOException failure = null;
        // retryTimes counts extra attempts: 2 gives three tries. Each IOException, including a bad
        // status or a missing body, replaces the stored failure, so onFailure gets the last one.
        for (int i = 0; i <= retryTimes; i++) {
            try {
                Response<ResponseBody> response =
                    client.newSubmit(client.newRequest().url(url).method("GET").build()).execute();
                if (!response.isSuccessful() || response.getBody() == null) {
                    throw new IOException("download failed: " + response.getCode());
                }
                // The whole body is held in memory and written over the target at once, so
                // progress is reported a single time, with downloaded equal to total.
                byte[] bytes = response.getBody().bytes();
                try (OutputStream out = new FileOutputStream(target)) {
                    out.write(bytes);
                }
                listener.onProgress(bytes.length, bytes.length);
                downloading = false;
                listener.onSuccess(this, target);
                return;
            } catch (IOException e) {
                failure = e;
            }
        }
        downloading = false;
        listener.onFailure(this, failure);
    }
}
