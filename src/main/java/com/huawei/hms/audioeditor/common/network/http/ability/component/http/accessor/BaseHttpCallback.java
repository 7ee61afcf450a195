package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

/**
 * The outcome of one pooled request: the converted response, or an error code (negative for the
 * accessor's own failures, 9000xx for transport failures).
 *
 * @param <E> extends HttpEvent
 * @param <R> extends HttpResponse
 */
public abstract class BaseHttpCallback<E extends HttpEvent, R extends HttpResponse> implements HttpCallback<E, R> {
    public abstract void onResponse(E event, R response);

    public abstract void onFailure(E event, int errorCode);
}
