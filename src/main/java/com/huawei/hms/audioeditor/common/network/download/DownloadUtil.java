/*
 * Each download call either reports an existing target at once or queues a Task on a cached thread
 * pool. The task streams the response into the target's name plus ".download", reports progress,
 * and then either renames the file into place or deletes the partial file. RUNNING holds the tasks
 * not yet finished, so destroyDownLoadTask can flag them. Every listener call after the existence
 * check runs on a pool thread.
 */
package com.huawei.hms.audioeditor.common.network.download;

import android.content.Context;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a URL into dir/fileName in the background (HTTP GET), reporting progress in percent.
 * The file is written under a temporary name and renamed when complete, so a target that exists
 * is always whole. destroyDownLoadTask stops every running download.
 */
public class DownloadUtil {
    private static final String TAG = "DownloadUtil";

    /**
     * Code given to onInterrupted when destroyDownLoadTask stopped the download.
     */
    public static final int CANCELLED = 1;

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /**
     * A concurrent set, since tasks remove themselves from pool threads while destroyDownLoadTask
     * may be iterating over it.
     */
    private static final Set<Task> RUNNING = ConcurrentHashMap.newKeySet();

    public static void download(Context context, String url, String dir, String fileName,
        DownLoadEventListener listener) {
        File target = new File(dir, fileName);
        // An existing target needs no fetch: the listener is called on the caller's thread and no
        // task is made.
        if (target.exists()) {
            listener.onDownloadExists(target);
            return;
        }
        Task task = new Task(url, target, listener);
        RUNNING.add(task);
        POOL.execute(task);
    }

    public static void destroyDownLoadTask() {
        for (Task task : RUNNING) {
            // This only sets a flag; a task notices it after its next read returns, so a blocked
            // read delays the stop.
            task.cancelled = true;
        }
    }

    private static final class Task implements Runnable {
        private final String url;
        private final File target;
        private final DownLoadEventListener listener;
        private volatile boolean cancelled;

        Task(String url, File target, DownLoadEventListener listener) {
            this.url = url;
            this.target = target;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Partial data goes beside the target, so a later download call never mistakes it for
            // a finished file.
            File temp = new File(target.getPath() + ".download");
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("download failed, HTTP " + conn.getResponseCode());
                    }
                    // The length is -1 when the server sends none; progress then stays at 0
                    // throughout.
                    long total = conn.getContentLengthLong();
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastProgress = -1;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            // The flag is checked before writing, so a chunk read after
                            // cancellation is dropped and the loop ends with the temp file
                            // incomplete.
                            if (cancelled) {
                                break;
                            }
                            out.write(buffer, 0, read);
                            done += read;
                            // Example: with a total of 20000 bytes, after the first 8192 bytes
                            // done*100/total is 40 (40.96 truncated); onProgressUpdate fires only
                            // when this whole percent changes.
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.onProgressUpdate(progress);
                            }
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                if (cancelled) {
                    SmartLog.i(TAG, "download cancelled: " + target.getName() + ", " + temp.delete());
                    listener.onInterrupted(CANCELLED);
                } else if (!temp.renameTo(target)) {
                    throw new IOException("cannot write " + target);
                } else {
                    listener.onCompleted(new DownloadInfo(target));
                }
            } catch (IOException e) {
                // Any I/O failure, including a failed rename, deletes the temp file; a failure
                // after cancellation is reported as an interruption rather than an error.
                SmartLog.e(TAG, "download error: " + e.getMessage() + ", " + temp.delete());
                if (cancelled) {
                    listener.onInterrupted(CANCELLED);
                } else {
                    listener.onError(e);
                }
            } finally {
                // This runs on every outcome, so destroyDownLoadTask no longer flags tasks that
                // have finished.
                RUNNING.remove(this);
            }
        }
    }
}
