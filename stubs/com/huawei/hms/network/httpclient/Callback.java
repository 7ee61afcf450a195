/*
 * Stand-in for HMS Network Kit (com.huawei.hms.network.httpclient, not served here): the outcome of an
 * enqueued Submit: a response (of any status), or the failure that kept one from arriving.
 */
package com.huawei.hms.network.httpclient;

import java.io.IOException;

public abstract class Callback<T> {
    public abstract void onResponse(Submit<T> submit, Response<T> response) throws IOException;

    public abstract void onFailure(Submit<T> submit, Throwable throwable);
}
