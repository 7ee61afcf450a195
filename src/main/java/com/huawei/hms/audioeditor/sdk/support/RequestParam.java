package com.huawei.hms.audioeditor.sdk.support;

/**
 * One query or form parameter: a name and a value, as a header is.
 */
public class RequestParam extends HttpHeader {
    public RequestParam(String name, String value) {
        super(name, value);
    }
}
