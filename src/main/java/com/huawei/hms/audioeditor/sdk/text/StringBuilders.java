/*
 * Small factory for a StringBuilder that starts with the given text; a null argument appends the
 * four characters null, as StringBuilder.append(String) does.
 */
package com.huawei.hms.audioeditor.sdk.text;

public class StringBuilders {
    /**
     * Creates a StringBuilder that starts with the given text.
     *
     * @param params initial text
     * @return the new builder
     */
    public static StringBuilder newBuilder(String params) {
        StringBuilder builder = new StringBuilder().append(params);
        return builder;
    }
}
