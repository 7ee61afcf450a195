package com.huawei.hms.audioeditor.sdk.network;

/**
 * Parameters of a request; toString gives them in their URL-encoded form.
 */
public interface HttpParameters {
    boolean hasParameters();
}
