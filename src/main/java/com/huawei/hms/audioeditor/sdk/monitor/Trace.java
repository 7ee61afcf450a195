/*
 * Records one request: bindEvent copies its names, finish stamps the elapsed time, HTTP status and
 * result code, and HttpTraceManager fills in any error; toString prints it all.
 */
package com.huawei.hms.audioeditor.sdk.monitor;

import android.os.SystemClock;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpEvent;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpResponse;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.MessageContext;

/**
 * The record of one request's run: what was asked, how long it took, its HTTP status and result
 * code, and what went wrong.
 */
public class Trace {
    /**
     * Taken when the Trace is built, so duration counts from construction, not from bindEvent;
     * elapsedRealtime is monotonic and unaffected by wall-clock changes.
     */
    private final long start = SystemClock.elapsedRealtime();

    private String interfaceName;

    private String eventId;

    /**
     * Stays -1 until finish runs, which marks an unfinished trace in toString.
     */
    private long duration = -1;

    private Object httpStatus;

    private String resultCode;

    private String error;

    public void bindEvent(HttpEvent event) {
        interfaceName = event.getInterfaceName();
        eventId = event.getEventId();
    }

    void setError(String error) {
        this.error = error;
    }

    public void finish(HttpEvent event, HttpResponse response, MessageContext context) {
        duration = SystemClock.elapsedRealtime() - start;
        // A null context or response leaves the matching field null rather than throwing; for
        // example, a start at 1000 and a finish at 1250 gives a duration of 250 ms.
        httpStatus = context == null ? null : context.getAttribute("HTTP Status-Code");
        resultCode = response == null ? null : response.getResponseResultCode();
    }

    @Override
    public String toString() {
        return "trace if:" + interfaceName + ", id:" + eventId + ", spent:" + duration + ", http:" + httpStatus
            + ", code:" + resultCode + ", error:" + error;
    }
}
