/*
 * Stand-in for HMS Network Kit (com.huawei.hms.network.httpclient, not served here): one HTTP call,
 * run either on the calling thread (execute) or in the background with a Callback (enqueue).
 */
package com.huawei.hms.network.httpclient;

import java.io.IOException;

public interface Submit<T> {
    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();
}
