/*
 * Converts between strings and UTF-8 bytes and checks charset names, falling back to UTF-8 when a
 * name is not supported. UTF-8 is a charset every Java platform must support, so the catch
 * branches are not expected to run.
 */
package com.huawei.hms.audioeditor.common.utils;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 字符串utils
 */
public final class CharsetUtils {
    /**
     * UTF_8
     */
    public static final String UTF_8 = "UTF-8";
    private static final String TAG = "CharsetUtils";

    private CharsetUtils() {

    }

    /**
     * 字节转字符串
     *
     * @param data 数据
     * @return String
     */
    public static String bytesAsString(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            // A null input gives null here, while stringAsBytes maps null to an empty array.
            return new String(data, UTF_8);
        } catch (UnsupportedEncodingException e) {
            SmartLog.e(TAG, "bytesAsString:", e);
            return null;
        }
    }

    /**
     * getFormatedCharsetName
     *
     * @param charsetName charsetName
     * @return String
     */
    public static String getFormatedCharsetName(String charsetName) {
        // An unsupported or null name is replaced by UTF-8, not by the platform's default charset.
        if (isSupportedCharset(charsetName)) {
            return charsetName;
        } else {
            return getSystemCharsetName();
        }
    }

    /**
     * isSupportedCharset
     *
     * @param charsetName charsetName
     * @return boolean
     */
    public static boolean isSupportedCharset(String charsetName) {
        if (charsetName == null) {
            return false;
        }
        // Charset.isSupported throws for an illegal name. That exception is caught, and the name
        // is treated as unsupported.
        try {
            if (Charset.isSupported(charsetName)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 字符串转字节
     *
     * @param str 字符串
     * @return byte[]
     */
    public static byte[] stringAsBytes(String str) {
        if (str == null) {
            return new byte[0];
        }
        try {
            return str.getBytes(UTF_8);
        } catch (UnsupportedEncodingException e) {
            SmartLog.e(TAG, "stringAsBytes:", e);
            return new byte[0];
        }
    }

    /**
     * getSystemCharsetName
     *
     * @return String
     */
    public static String getSystemCharsetName() {
        // Returns the fixed UTF-8 name whatever the device default is.
        return UTF_8;
    }
}
