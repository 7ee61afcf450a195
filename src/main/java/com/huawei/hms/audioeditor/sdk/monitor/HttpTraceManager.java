package com.huawei.hms.audioeditor.sdk.monitor;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpEvent;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * Follows every pooled request: fills its Trace with errors and logs the trace when the request
 * ends. Nothing in this engine holds requests back, so none is intercepted.
 */
public final class HttpTraceManager {
    private static final String TAG = "HttpTraceManager";

    private static final HttpTraceManager INSTANCE = new HttpTraceManager();

    private HttpTraceManager() {
    }

    public static HttpTraceManager getInstance() {
        return INSTANCE;
    }

    public boolean shouldIntercept(HttpEvent event) {
        return false;
    }

    public void intercept(HttpAccessor accessor, HttpEvent event) {
        throw new IllegalStateException("no interceptor for " + event.getInterfaceName());
    }

    public void onTraceStart(Trace trace) {
        SmartLog.d(TAG, "trace start");
    }

    public void onEmptyResponse(Trace trace) {
        trace.setError("empty response");
    }

    public void onTraceError(Trace trace, Throwable error) {
        trace.setError(error.getClass().getSimpleName() + ": " + error.getMessage());
    }

    public void onTraceEnd(Trace trace) {
        SmartLog.i(TAG, trace.toString());
    }

    public void onAbort(HttpEvent event) {
        SmartLog.i(TAG, "abort " + event.getInterfaceName() + ", id:" + event.getEventId());
    }
}
