/*
 * Holds string-keyed attributes shared across one message exchange. Abort state lives under the
 * "aborted" key as a Boolean, and throwIfAborted turns it into an exception.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport;

import com.huawei.hms.audioeditor.common.network.http.ability.component.exception.UnspecifiedRuntimeException;
import com.huawei.hms.audioeditor.common.utils.CastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A custom function
 *
 */
public class MessageContext {
    private static final String ATTR_ABORT = "aborted";

    private static final String ATTR_RETRY_DISABLED = "retryDisabled";

    private final Map<String, Object> attributes = new HashMap<String, Object>();

    /**
     * Gets attribute.
     *
     * @param key the key
     * @return the attribute
     */
    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    /**
     * Is aborted boolean.
     *
     * @return the boolean
     */
    public boolean isAborted() {
        Boolean value = CastUtils.cast(attributes.get(ATTR_ABORT), Boolean.class);
        // A missing attribute gives false, so a context is not aborted until a true Boolean is
        // stored under the key.
        return value != null && value;
    }

    /**
     * True when a true Boolean is stored under "retryDisabled": a failed send is then not tried
     * again.
     */
    public boolean isRetryDisabled() {
        return Boolean.TRUE.equals(attributes.get(ATTR_RETRY_DISABLED));
    }

    /**
     * Ends the exchange: its results (status code, times) stay readable, and an abort flag set
     * while it ran no longer applies.
     */
    public void release() {
        attributes.remove(ATTR_ABORT);
    }

    public void setAttribute(String key, Object value) {
        // Null keys and null values are silently ignored, so an existing attribute cannot be
        // cleared by setting it to null.
        if (key != null && value != null) {
            attributes.put(key, value);
        }
    }

    public void throwIfAborted() {
        if (isAborted()) {
            throw new UnspecifiedRuntimeException();
        }
    }
}
