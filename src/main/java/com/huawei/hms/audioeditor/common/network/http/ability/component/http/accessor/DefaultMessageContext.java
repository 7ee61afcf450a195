/*
 * An empty subclass of MessageContext that both senders accept and create as their default
 * context.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.MessageContext;

public class DefaultMessageContext extends MessageContext {
}
