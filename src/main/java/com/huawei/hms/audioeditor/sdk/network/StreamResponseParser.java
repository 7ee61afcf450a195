package com.huawei.hms.audioeditor.sdk.network;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.MessageContext;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns the body stream of a reply into a result, and tells how big the body was.
 *
 * @param <T> the result
 */
public interface StreamResponseParser<T> extends Parser<T> {
    T parse(MessageContext context, InputStream body, String charset) throws IOException;

    long getBodySize();
}
