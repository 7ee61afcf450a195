/*
 * Checked exception built from either a message or a cause. When built from a cause, Throwable
 * takes its message from that cause's toString.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.exception;

public class WrappedException extends Exception {
    /**
     * WrappedException
     *
     * @param msg
     *            String
     */
    public WrappedException(String msg) {
        super(msg);
    }

    /**
     * WrappedException
     *
     * @param cause
     *            Throwable
     */
    public WrappedException(Throwable cause) {
        super(cause);
    }

}
