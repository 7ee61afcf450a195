/*
 * Asks the Android media scanner to index the given paths: the constructor connects, the connected
 * callback starts the scan, and the first completion callback disconnects and clears the
 * connection.
 */
package com.huawei.hms.audioeditor.sdk.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.lang.ref.WeakReference;

public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection scannerConnection;

    /**
     * Held weakly so a pending scan does not keep the context alive; if it has been collected by
     * connect time, no scan starts.
     */
    protected WeakReference<Context> contextRef;

    private String[] filePaths;

    public MediaScanClient(Context context, String[] filePaths) {
        contextRef = new WeakReference<>(context);
        scannerConnection = new MediaScannerConnection(contextRef.get(), this);
        this.filePaths = filePaths;
        scannerConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        Context context = contextRef.get();
        if (context != null) {
            MediaScannerConnection.scanFile(context, filePaths, null, this);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Completion may be reported once per path, and the null check turns later calls into
        // no-ops.
        if (scannerConnection != null) {
            scannerConnection.disconnect();
            scannerConnection = null;
        }
    }
}
