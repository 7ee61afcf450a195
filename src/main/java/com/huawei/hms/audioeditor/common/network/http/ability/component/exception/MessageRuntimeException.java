/*
 * Unchecked exception that carries only a message, so callers are not forced to declare or catch
 * it.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.exception;

public class MessageRuntimeException extends RuntimeException {
    /**
     * MessageRuntimeException
     *
     * @param msg
     *            String
     */
    public MessageRuntimeException(String msg) {
        super(msg);
    }

}
