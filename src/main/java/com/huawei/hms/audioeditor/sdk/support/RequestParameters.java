/*
 * Collects a request's parameters in insertion order and renders them as one URL-encoded
 * name=value string joined by ampersands, in the charset given at construction. An add with
 * withCheck first removes every earlier parameter of that name, so the new one ends up last. An
 * add without it keeps duplicates.
 */
package com.huawei.hms.audioeditor.sdk.support;

import com.huawei.hms.audioeditor.sdk.network.HttpParameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The query or form parameters of a request, in the order added; toString gives them URL-encoded
 * in the request's charset (a=1&b=2).
 */
public class RequestParameters implements HttpParameters {
    private final String charset;

    private final List<RequestParam> params = new ArrayList<>();

    public RequestParameters(String charset) {
        this.charset = charset;
    }

    public void add(String name, String value, boolean withCheck) {
        add(new RequestParam(name, value), withCheck);
    }

    /**
     * withCheck: a parameter of the same name already there is replaced; else both are kept.
     */
    public void add(RequestParam param, boolean withCheck) {
        if (withCheck) {
            Iterator<RequestParam> iterator = params.iterator();
            // Every match is removed, not only the first, so repeated names collapse to the single
            // new entry.
            while (iterator.hasNext()) {
                if (iterator.next().getName().equals(param.getName())) {
                    iterator.remove();
                }
            }
        }
        params.add(param);
    }

    public boolean isEmpty() {
        return params.isEmpty();
    }

    @Override
    public boolean hasParameters() {
        return !params.isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (RequestParam param : params) {
            // The separator goes only between entries. With UTF-8, x=1 and y="a b" render as
            // x=1&y=a+b, since URLEncoder turns spaces into plus signs.
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(encode(param.getName())).append('=').append(encode(param.getValue()));
        }
        return builder.toString();
    }

    private String encode(String text) {
        try {
            // A null name or value is written as empty, so a parameter with a null value renders
            // as "name=".
            return text == null ? "" : URLEncoder.encode(text, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
