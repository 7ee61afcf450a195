package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

/**
 * Receiver of a pooled request's outcome; PooledHttpAccessor reports through BaseHttpCallback.
 *
 * @param <E> extends HttpEvent
 * @param <R> extends HttpResponse
 */
public interface HttpCallback<E extends HttpEvent, R extends HttpResponse> {
}
