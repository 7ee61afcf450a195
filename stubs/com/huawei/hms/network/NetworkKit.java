/*
 * Stand-in for HMS Network Kit (com.huawei.hms.network, not served here). Requests go through
 * java.net (see httpclient.HttpClient), which needs no setting up, so init reports success at once;
 * the options JSON is kept as given.
 */
package com.huawei.hms.network;

import android.content.Context;

public class NetworkKit {
    private static final NetworkKit INSTANCE = new NetworkKit();

    private volatile String options = "{}";

    public static void init(Context context, Callback callback) {
        if (callback != null) {
            callback.onResult(context != null);
        }
    }

    public static NetworkKit getInstance() {
        return INSTANCE;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public abstract static class Callback {
        public abstract void onResult(boolean success);
    }
}
