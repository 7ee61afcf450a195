package com.huawei.hms.audioeditor.sdk.network;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.MessageContext;

/**
 * Sees, and may change, a request before HttpExecutor sends it.
 */
public interface RequestInterceptor {
    void intercept(HttpRequest request, MessageContext context);
}
