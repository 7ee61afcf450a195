package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

/**
 * A RequestAccessor whose pooled requests report through a Slot: the slot hands each outcome to
 * the request's ResultHandler, on the main thread or on the pool thread.
 *
 * @param <E> extends HttpEvent
 * @param <R> extends HttpResponse
 */
public abstract class HttpAccessor<E extends HttpEvent, R extends HttpResponse> extends RequestAccessor<E, R> {
    @Override
    protected PooledHttpAccessor preparePooledAccessor(ResultHandler resultHandler, E event) {
        return preparePooledAccessor(new Slot(resultHandler), event);
    }

    protected abstract PooledHttpAccessor<E, R> preparePooledAccessor(Slot slot, E event);

    /**
     * Callback of one pooled request.
     */
    public class Slot extends BaseHttpCallback<E, R> {
        private final ResultHandler resultHandler;

        Slot(ResultHandler resultHandler) {
            this.resultHandler = resultHandler;
        }

        /**
         * True: results are posted to the main thread; false: they are handled on the pool thread.
         */
        public void setCallbackOnMainThread(boolean callbackOnMainThread) {
            resultHandler.setAsyncDispatch(callbackOnMainThread);
        }

        @Override
        public void onResponse(E event, R response) {
            resultHandler.dispatchCompleted(event, response);
        }

        @Override
        public void onFailure(E event, int errorCode) {
            resultHandler.dispatchError(event, errorCode);
        }
    }
}
