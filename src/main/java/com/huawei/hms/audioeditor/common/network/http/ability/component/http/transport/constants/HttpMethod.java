package com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.constants;

/**
 * All types of http requests
 *
 */
public enum HttpMethod {
    /**
     * Get http method.
     */
    GET,
    /**
     * Post http method.
     */
    POST,
    /**
     * Delete http method.
     */
    DELETE;
}
