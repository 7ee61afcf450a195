/*
 * Fills byte arrays from one SecureRandom that is created on first use and reused afterwards. On
 * Android O (API 26) and later it asks for the platform's strong instance; older versions request
 * SHA1PRNG by name.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.security;

import android.os.Build;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * API for getting random data
 *
 */
public final class SafeRandom {
    /**
     * Shared by every call and created only on the first call to getRandom.
     */
    private static SecureRandom instance = null;

    private SafeRandom() {
    }


    /**
     * Func: Get random data
     *
     * @param length the number of random bytes
     * @return result: result
     */
    public static byte[] getRandom(int length) {
        // A length of zero returns an empty array, and a negative length throws
        // NegativeArraySizeException before any random source is touched.
        byte[] result = new byte[length];
        try {
            if (instance == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    instance = SecureRandom.getInstanceStrong();
                } else {
                    instance = SecureRandom.getInstance("SHA1PRNG");
                }
            }
            instance.nextBytes(result);
        } catch (NoSuchAlgorithmException e) {
            SmartLog.e("SafeRandom", "" + e.getMessage());
        }
        return result;
    }
}
