/*
 * Base class for request senders. send clears the cancel flag and hands off to sendRequest, which
 * records the event id and submits a PooledHttpAccessor that the subclass builds around a fresh
 * ResultHandler. Results return through that handler, which drops them while isCancel is set and
 * otherwise passes them to the subclass's doError or doCompleted. Errors are also reported to
 * ResponseInterceptManager, and ServerResponses are offered to it before completion. cancel aborts
 * the last submitted request by its id, and onRetry resubmits the same event.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

import com.huawei.hms.audioeditor.sdk.network.RequestAction;
import com.huawei.hms.audioeditor.sdk.network.RequestInterceptHelper;
import com.huawei.hms.audioeditor.sdk.network.ResponseInterceptManager;
import com.huawei.hms.audioeditor.sdk.network.ServerResponse;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * Sends requests and dispatches their results
 *
 * @param <Event>
 *            The class of event which holds request
 * @param <Response>
 *            The class of response
 */
public abstract class RequestAccessor<Event extends HttpEvent, Response extends HttpResponse>
        implements RequestAction<Event, Response> {
    /**
     * is request cancelled
     */
    protected volatile boolean isCancel = false;

    /**
     * Holds the id of the most recently submitted event and stays null until the first send. Only
     * that request can be aborted by cancel, because each new send or retry overwrites it.
     */
    protected String mLastRequestId;

    private void sendRequest(Event event) {
        mLastRequestId = event.getEventId();

        // Each submission gets its own handler, so results from different requests are dispatched
        // independently.
        ResultHandler resultHandler = new ResultHandler();
        preparePooledAccessor(resultHandler, event).submit();
    }

    protected abstract PooledHttpAccessor preparePooledAccessor(ResultHandler resultHandler, Event event);

    protected abstract String getLogTag();

    @Override
    public void cancel() {
        if (mLastRequestId != null) {
            SmartLog.i(getLogTag(), "cancel the request");
            // Aborting by id reaches only the latest request. isCancel is set as well, so a result
            // that is already being dispatched is dropped by the handler.
            isCancel = true;
            PooledHttpAccessor.abort(mLastRequestId);
        }
    }

    protected abstract void doError(Event event, int respCode);

    protected abstract void doCompleted(Event event, Response response);

    @Override
    public void onContinue(Event event, Response respond) {
        SmartLog.i(getLogTag(), "onContinue");
        doCompleted(event, respond);
    }

    @Override
    public void onRetry(Event event) {
        SmartLog.i(getLogTag(), "onRetry");
        // Goes straight to sendRequest, which skips the null check and does not reset isCancel the
        // way send does.
        sendRequest(event);
    }

    protected void send(Event event) {
        if (event == null) {
            SmartLog.w(getLogTag(), "event is null.");
            return;
        }

        // Cleared before every new send so that an earlier cancellation does not suppress this
        // request's results.
        isCancel = false;
        sendRequest(event);
    }

    public class ResultHandler extends ResponseHandler<Event, Response> {
        @Override
        protected void doError2(Event event, int respCode) {
            SmartLog.w(getLogTag(), "doError," + "errorCode is :" + respCode);
            if (isCancel) {
                SmartLog.i(getLogTag(), " doError is cancel");
                return;
            }
            // The subclass handles the error first, and only then is the code passed to the global
            // intercept manager.
            doError(event, respCode);
            ResponseInterceptManager.getInstance().handleError(respCode);
        }

        @Override
        public void doCompleted2(Event event, Response response) {
            SmartLog.i(getLogTag(), "doCompleted with response");
            if (isCancel) {
                SmartLog.i(getLogTag(), " doCompleted is cancel");
                return;
            }
            RequestInterceptHelper.getInstance();
            // Only logs here: a null response still falls through to doCompleted below.
            if (response == null) {
                SmartLog.w("RequestInterceptHelper", "isIntercept, invalid response, it is null");
            } else {
                SmartLog.i("RequestInterceptHelper", "isIntercept, no interceptor, continue response");
            }

            // Let the intercept manager handle responses it is interested in
            if (response instanceof ServerResponse) {
                ServerResponse serverResponse = (ServerResponse) response;
                // Even when the manager handles the response, doCompleted still runs afterwards
                // with the same response.
                if (ResponseInterceptManager.getInstance().shouldHandle(serverResponse)) {
                    ResponseInterceptManager.getInstance().handleResponse(serverResponse);
                }
            }
            doCompleted(event, response);
        }
    }

}
