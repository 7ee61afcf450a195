/*
 * Checked exception for network failures that carries an optional int code. Constructors without a
 * code leave it at 0, and the int-only constructor keeps the default message.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.exception;

public class NetworkException extends Exception {
    private int code;

    public NetworkException() {
        super("Network is not error ");
    }

    public NetworkException(String msg) {
        super(msg);
    }

    public NetworkException(int errorCode) {
        this();
        this.code = errorCode;
    }

    public NetworkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
