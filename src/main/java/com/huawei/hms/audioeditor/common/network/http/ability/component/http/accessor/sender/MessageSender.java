/*
 * Base for objects that turn an event into a response through an IMessageConverter. The context
 * and converter are fixed at construction, and subclasses implement send using both.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.sender;

import com.huawei.hms.audioeditor.common.network.http.ability.component.exception.NetworkException;
import com.huawei.hms.audioeditor.common.network.http.ability.component.exception.ParameterException;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.DefaultMessageContext;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpEvent;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpResponse;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.IMessageConverter;

import java.io.IOException;

/**
 * iE is bounded by HttpEvent and iR by HttpResponse; oE and oR are the converter's remaining two
 * types, and HttpMessageSender fixes them to HttpRequest and String.
 */
public abstract class MessageSender<iE extends HttpEvent, iR extends HttpResponse, oE, oR> {
    private final DefaultMessageContext messageContext;

    /**
     * May be null; HttpMessageSender.send throws IOException when it is.
     */
    private final IMessageConverter<iE, iR, oE, oR> messageConvertor;

    public MessageSender(DefaultMessageContext messageContext,
        IMessageConverter<iE, iR, oE, oR> msgConverter) {
        this.messageContext = messageContext;
        this.messageConvertor = msgConverter;
    }

    public DefaultMessageContext getMessageContext() {
        return messageContext;
    }

    public IMessageConverter<iE, iR, oE, oR> getMessageConvertor() {
        return messageConvertor;
    }

    /**
     * Must return a response for the event or throw; HttpMessageSender throws NetworkException
     * when offline and IOException on converter or cache problems.
     */
    public abstract iR send(iE event)
        throws IOException, ParameterException, NetworkException;
}
