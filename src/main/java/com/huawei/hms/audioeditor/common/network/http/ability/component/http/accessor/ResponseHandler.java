/*
 * Main-looper Handler that routes completions and errors through one message path.
 * dispatchCompleted wraps the event and response in a Payload sent under DO_COMPLETED.
 * dispatchError puts the error code in what and the event in obj. By default the message is
 * posted, so subclasses' doCompleted2 and doError2 run on the main thread. After
 * setAsyncDispatch(false), handleMessage is called directly on the dispatching thread instead.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * ResponseHandler
 *
 * @param <E>
 *            E extends HttpEvent
 * @param <R>
 *            R extends HttpResponse
 */
public abstract class ResponseHandler<E extends HttpEvent, R extends HttpResponse> extends Handler
        implements ResponseCallback<E, R> {
    /**
     * Lets one Message carry both the event and the response in its single obj field.
     */
    private static class Payload<E extends HttpEvent, R extends HttpResponse> {
        private final E event;

        private final R response;

        Payload(E event, R response) {
            this.event = event;
            this.response = response;
        }
    }

    /**
     * 是否通过消息队列异步分发
     */
    private boolean asyncDispatch = true;

    /**
     * 请求完成的消息类型
     */
    private static final int DO_COMPLETED = 0;

    /**
     * ResponseHandler
     */
    public ResponseHandler() {
        // Binding to the main looper is what moves callbacks onto the UI thread when dispatch is
        // asynchronous.
        super(Looper.getMainLooper());
    }

    public void dispatchCompleted(Object event, Object response) {
        // The casts erase to the bounds, so an object that is not an HttpEvent or HttpResponse
        // fails here with a ClassCastException.
        @SuppressWarnings("unchecked")
        E httpEvent = (E) event;

        @SuppressWarnings("unchecked")
        R httpRespond = (R) response;
        handleResponseObj(httpEvent, httpRespond);
    }

    protected abstract void doError2(E event, int respCode);

    /**
     * doCompleted2
     *
     * @param event
     *            E
     * @param respond
     *            R
     */
    public abstract void doCompleted2(E event, R respond);

    @Override
    public void handleMessage(Message msg) {
        // Routing depends on obj as well as what. An error whose code equals DO_COMPLETED still
        // reaches doError2, because its obj is an event rather than a Payload. A message with a
        // null event is silently dropped.
        if ((msg.what == DO_COMPLETED) && (msg.obj instanceof Payload)) {
            Payload<E, R> payloadObject = getDataObject(msg);
            doCompleted2(payloadObject.event, payloadObject.response);
        } else if (msg.obj instanceof HttpEvent) {
            doError2(getEventObject(msg), msg.what);
        }
    }

    @SuppressWarnings("unchecked")
    private E getEventObject(Message msg) {
        return (E) msg.obj;
    }

    @SuppressWarnings("unchecked")
    private Payload<E, R> getDataObject(Message msg) {
        Payload<E, R> payloadObj = (Payload<E, R>) msg.obj;
        return payloadObj;
    }

    public void dispatchError(Object event, int errorCode) {
        @SuppressWarnings("unchecked")
        E eventObj = (E) event;
        handleEventError(eventObj, errorCode);
    }

    /**
     * 是否通过消息队列异步分发
     *
     * @param isAsync true 表示异步分发
     */
    public void setAsyncDispatch(boolean isAsync) {
        asyncDispatch = isAsync;
    }

    private void handleResponseObj(E httpEvent, R httpRespond) {
        Message msg = new Message();
        msg.what = DO_COMPLETED;
        msg.obj = new Payload<>(httpEvent, httpRespond);
        // When asynchronous, the message is queued on the main looper and handled later.
        if (asyncDispatch) {
            sendMessage(msg);
        } else {
            // When synchronous, doCompleted2 runs on the caller's thread before this method
            // returns.
            handleMessage(msg);
        }
    }

    private void handleEventError(E event, int errorCode) {
        Message msg = new Message();
        // The error code travels in what, which handleMessage later passes to doError2 as
        // respCode.
        msg.what = errorCode;
        msg.obj = event;
        if (asyncDispatch) {
            sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

}
