package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

/**
 * Default interface, listener of http callBack
 *
 * @param <E>
 *            extends HttpEvent
 * @param <R>
 *            extends HttpResponse
 */
public interface HttpCallBackListener<E extends HttpEvent, R extends HttpResponse> {
    /**
     * doCompleted
     *
     * @param event
     *            E
     * @param response
     *            R
     */
    void onComplete(E event, R response);

    /***
     * on error callBack
     *
     * @param event
     *            E
     * @param respCode
     *            int
     * @param respMsg
     *            String
     */
    void onError(E event, int respCode, String respMsg);

}
