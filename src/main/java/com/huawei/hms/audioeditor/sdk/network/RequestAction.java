package com.huawei.hms.audioeditor.sdk.network;

/**
 * What can be done with a sent request: cancel it, hand on its response, or send it again.
 *
 * @param <E> the event
 * @param <R> the response
 */
public interface RequestAction<E, R> {
    void cancel();

    void onContinue(E event, R response);

    void onRetry(E event);
}
