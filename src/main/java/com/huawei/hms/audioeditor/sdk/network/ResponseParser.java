/*
 * Copies a reply body into memory in 4096-byte reads until the end of the stream, keeps the byte
 * count for getBodySize, then decodes the bytes with the named charset.
 */
package com.huawei.hms.audioeditor.sdk.network;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.MessageContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a reply's whole body as text in the reply's charset.
 */
public class ResponseParser implements StreamResponseParser<String> {
    private long bodySize;

    @Override
    public String parse(MessageContext context, InputStream body, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = body.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // The count is of raw bytes before decoding, so a body holding one three-byte UTF-8
        // character reports 3, not 1.
        bodySize = out.size();
        return out.toString(charset);
    }

    @Override
    public long getBodySize() {
        return bodySize;
    }
}
