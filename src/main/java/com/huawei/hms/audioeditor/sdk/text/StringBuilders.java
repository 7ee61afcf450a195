/*
 * Small factory for a StringBuilder that starts with the given text; a null argument appends the
 * four characters null, as StringBuilder.append(String) does.
 */
package com.huawei.hms.audioeditor.sdk.text;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

public class StringBuilders {
    /**
     * Creates a StringBuilder that starts with the given text.
     *
     * @param params initial text
     * @return the new builder
     */
    public static StringBuilder newBuilder(String params) {
        return new StringBuilder().append(params);
    }

    /**
     * Appends a field value, its closing character and the text that opens the next field.
     */
    public static StringBuilder appendField(StringBuilder builder, String value, char close, String next) {
        return builder.append(value).append(close).append(next);
    }

    /**
     * Logs the message, followed by the exception's message, as an error under the tag.
     */
    public static void logException(Exception e, StringBuilder message, String tag) {
        SmartLog.e(tag, message.append(e.getMessage()).toString());
    }
}
