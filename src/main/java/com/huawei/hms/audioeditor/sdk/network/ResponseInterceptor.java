package com.huawei.hms.audioeditor.sdk.network;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.MessageContext;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.Parser;

/**
 * Sees a reply after HttpExecutor has parsed it.
 */
public interface ResponseInterceptor {
    void intercept(Parser<?> parser, MessageContext context);
}
