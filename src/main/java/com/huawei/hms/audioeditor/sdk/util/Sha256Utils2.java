/*
 * Computes a lowercase hex SHA-256 fingerprint of a file, returning null for a non-file or on any
 * read or digest failure. With sampling off, or for files up to 4096 bytes, the whole file is
 * streamed through the digest in 4 KB reads. Larger files with sampling on hash only three 1 KB
 * samples plus the file size, so two files that differ elsewhere can share a digest.
 */
package com.huawei.hms.audioeditor.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Utils2 {
    public static String getFileSha256(File file, boolean trySampling) {
        if (file == null || !file.isFile())
            return null;
    
        FileInputStream in = null;
        try {
            MessageDigest messagedigest =
                    MessageDigest.getInstance("SHA-256");
            // define the size of buffer
            byte[] buffer = new byte[4096];
            int len;
            long size = file.length();
            // Sampling is forced off for small files, so a 3000-byte file is hashed in full even
            // when trySampling is true.
            if (size <= 4096) {
                trySampling = false;
            }
            in = new FileInputStream(file);
            if (!trySampling) {
                // Full SHA
                while ((len = in.read(buffer, 0, 4096)) != -1) {
                    messagedigest.update(buffer, 0, len);
                }
            } else {
                // Fast-Sample
                byte[] samples = sampleContent(in, size);
                messagedigest.update(samples);
            }
            return toHex(messagedigest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            SmartLog.e("Sha256Utils", "getFileSha256 failed: " + e.getMessage());
        } finally {
            closeQuietly(in);
        }
        // Reached only after a caught exception, since the try block returns on success.
        return null;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (byte aByte : bytes) {
            // Masking with 255 maps a negative byte into 0-255, so -1 becomes "ff" rather than
            // "ffffffff"; single-digit values get a leading zero.
            String hex = Integer.toHexString(255 & aByte);
            if (hex.length() == 1) {
                stringBuilder.append('0');
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }

    private static void closeQuietly(FileInputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            SmartLog.e("Sha256Utils", "getFileSha256 failed " + e.getMessage());
        }
    }

    // Samples three 1 KB chunks spread over the file, followed by the file size as 8 big-endian bytes.
    private static byte[] sampleContent(FileInputStream in, long size) throws IOException {
        // For a 9000-byte file the offset is 3000: each read takes 1024 bytes and the skip moves
        // 1976 more, so the chunks start at 0, 3000 and 6000.
        int offset = (int) (size / 3L);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int i = 0; i < 3; i++) {
            int n = in.read(buf, 0, 1024);
            if (n != -1) {
                out.write(buf, 0, n);
                long skip = offset - 1024;
                if (in.skip(skip) != skip) {
                    SmartLog.e("Sha256Utils", "skip failed");
                }
            }
        }
    
        byte[] sizeBuf = new byte[8];
        for (int i = sizeBuf.length - 1; i >= 0; i--) {
            // Fills from the last index with the lowest byte, so a size of 9000 (0x2328) ends with
            // bytes 0x23, 0x28.
            sizeBuf[i] = (byte) (255 & size);
            size >>= 8;
        }
        out.write(sizeBuf, 0, sizeBuf.length);
    
        out.close();
        return out.toByteArray();
    }
}
