package com.huawei.hms.audioeditor.sdk.network;

/**
 * A response ResponseInterceptManager may act on before it reaches its request.
 */
public interface ServerResponse {
}
