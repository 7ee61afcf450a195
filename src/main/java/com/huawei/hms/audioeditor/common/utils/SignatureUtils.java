/*
 * Hashes a file's bytes with the algorithm its TypeEnum names and writes the digest as lower-case
 * hex, giving "" on any read or algorithm failure.
 */
package com.huawei.hms.audioeditor.common.utils;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of files, as lower-case hex.
 */
public class SignatureUtils {
    private static final String TAG = "SignatureUtils";

    /**
     * Digest algorithms offered.
     */
    public enum TypeEnum {
        /**
         * This name is passed to MessageDigest.getInstance.
         */
        SHA256("SHA-256");

        private final String algorithm;

        TypeEnum(String algorithm) {
            this.algorithm = algorithm;
        }
    }

    /**
     * The file's digest, or "" when it cannot be read.
     */
    public static String getFileSignature(File file, TypeEnum type) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(type.algorithm);
            byte[] buffer = new byte[8192];
            int read;
            // Reads 8 KB at a time, so a large file is never held in memory whole.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two hex digits per byte: 0x0a gives "0a", and a 32-byte SHA-256 digest yields 64
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            SmartLog.e(TAG, "getFileSignature failed: " + e.getMessage());
            // A missing or unreadable file also lands here, since FileInputStream throws
            // FileNotFoundException, which is an IOException.
            return "";
        }
    }
}
