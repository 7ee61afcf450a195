package com.huawei.hms.audioeditor.sdk.support;

import com.huawei.hms.audioeditor.common.network.http.ability.component.store.sp.SPStoreUtil;
import com.huawei.hms.audioeditor.common.utils.CharsetUtils;
import com.huawei.hms.audioeditor.common.utils.SafeBase64;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of cached responses: AES-GCM under a random key made on first use and kept in the
 * app's preferences, so the cache is readable only by this install. The text form is Base64 of the
 * 12-byte IV followed by the ciphertext.
 */
public final class CacheCipher {
    private static final String TAG = "CacheCipher";

    private static final String SP_NAME = "cache_cipher";

    private static final String SP_KEY = "key";

    private static final int IV_LENGTH = 12;

    private CacheCipher() {
    }

    /**
     * The cache key (Base64), made and stored on first use.
     */
    public static synchronized String getKey() {
        String key = SPStoreUtil.getString(SP_NAME, SP_KEY, null);
        if (key == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = CharsetUtils.bytesAsString(SafeBase64.encode(bytes, Base64.NO_WRAP));
            SPStoreUtil.putString(SP_NAME, SP_KEY, key);
        }
        return key;
    }

    /**
     * The encrypted text; null when it cannot be encrypted.
     */
    public static String encrypt(String content, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(CharsetUtils.stringAsBytes(content));
            byte[] out = ByteBuffer.allocate(IV_LENGTH + sealed.length).put(iv).put(sealed).array();
            return CharsetUtils.bytesAsString(SafeBase64.encode(out, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            SmartLog.e(TAG, "encrypt failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The plain text; null when the text was not encrypted under this key.
     */
    public static String decrypt(String content, String key) {
        byte[] in = content == null ? new byte[0] : SafeBase64.decode(content, Base64.NO_WRAP);
        if (in.length <= IV_LENGTH) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            System.arraycopy(in, 0, iv, 0, IV_LENGTH);
            return CharsetUtils.bytesAsString(
                cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in, IV_LENGTH, in.length - IV_LENGTH));
        } catch (GeneralSecurityException e) {
            SmartLog.e(TAG, "decrypt failed: " + e.getMessage());
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(SafeBase64.decode(key, Base64.NO_WRAP), "AES"),
            new GCMParameterSpec(128, iv));
        return cipher;
    }
}
