/*
 * Request body built from a string, which is encoded to bytes once in the constructor. The content
 * length and the written bytes both come from that array, so the length counts bytes, not
 * characters.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;

/**
 * String format request body
 *
 */
public class StringEntity extends AbstractEntity {
    private final String requestBody;

    private final byte[] content;

    /**
     * Instantiates a new String entity.
     *
     * @param requestBody the request body
     * @param charsetName the charset name
     */
    public StringEntity(String requestBody, String charsetName) {
        this.requestBody = requestBody;
        try {
            // With UTF-8, for example, "é" gives two bytes, so the length is 2. An unknown charset
            // name is rethrown as the unchecked UnsupportedCharsetException, and a null body fails
            // here with a NullPointerException.
            this.content = requestBody.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedCharsetException(charsetName);
        }
        setCharsetName(charsetName);
    }

    public InputStream getContent() throws IOException {
        // A fresh stream over the same array is returned on each call, so the content can be read
        // more than once.
        return new ByteArrayInputStream(content);
    }

    public long getContentLength() {
        return content.length;
    }

    @Override
    public String toString() {
        return requestBody;
    }

    public void writeTo(OutputStream outStream) throws IOException {
        if (outStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        outStream.write(content);
        // The stream is flushed but never closed; the caller keeps ownership of it.
        outStream.flush();
    }
}
