/*
 * Checked exception for invalid parameters that carries an optional int code. Constructors without
 * a code leave it at 0, and the int-only constructor keeps the default message.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.exception;

public class ParameterException extends Exception {
    private int code;

    public ParameterException() {
        super("Parameter is not valid ");
    }

    public ParameterException(String msg) {
        super(msg);
    }

    public ParameterException(int errorCode) {
        this();
        this.code = errorCode;
    }

    public ParameterException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
