package com.huawei.hms.audioeditor.common.utils;

import android.util.Base64;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * Base64 (android.util.Base64 flags) whose decoding of bad text gives an empty array instead of an
 * exception.
 */
public final class SafeBase64 {
    private SafeBase64() {
    }

    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }

    public static byte[] decode(String input, int flags) {
        try {
            return Base64.decode(input, flags);
        } catch (IllegalArgumentException e) {
            SmartLog.e("SafeBase64", "decode failed: " + e.getMessage());
            return new byte[0];
        }
    }
}
