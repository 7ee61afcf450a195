/*
 * Stand-in for HMS Network Kit's file manager (com.huawei.hms.network.file, not served here): the
 * course of one upload. onStart may hand back a changed request to send instead (null stops the
 * upload); then progress, and either onSuccess (2xx answer) or onException.
 */
package com.huawei.hms.network.file.upload.api;

import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.Request;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.exception.NetworkException;

import java.io.Closeable;

public abstract class FileUploadCallback {
    public abstract Request onStart(Request request);

    public abstract void onProgress(Request request, Progress progress);

    public abstract void onSuccess(Response<BodyRequest, String, Closeable> response);

    public abstract void onException(Request request, NetworkException exception, Response response);
}
