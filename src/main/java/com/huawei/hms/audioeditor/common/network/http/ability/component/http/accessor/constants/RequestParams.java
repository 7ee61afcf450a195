/*
 * String keys for the Content-Type header and for the request, device-info and app-info parts of a
 * REST body.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.constants;

public final class RequestParams {

    public static final String PARAM_CONTENT_TYPE = "Content-Type";

    public static final String REST_PARAM_BODY_DATA = "request";

    public static final String REST_PARAM_BODY_DEVICE_INFO = "deviceInfo";

    public static final String REST_PARAM_BODY_APP_INFO = "appInfo";
}
