/*
 * Validates an audio file path before it is used: verificationAudio checks emptiness, extension,
 * existence and then the decoded format in that order, returning 0 on success or a negative code
 * from the first check that fails.
 */
package com.huawei.hms.audioeditor.sdk.util;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.sdk.HAEAudioExpansion;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioFormat;

import java.io.File;

public class CodecUtil {

    public static final String TAG = "CodecUtil";

    public static boolean checkFileExist(String path) {
        // Check file exist.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    public static boolean isValidFileType(String path) {
        // Verification file type.
        int index = path.lastIndexOf(".");
        if (index == -1) {
            return false;
        }
        String type = path.substring(index);
        return !(".mp2".equalsIgnoreCase(type) || ".ogg".equalsIgnoreCase(type));
    }

    public static int verificationAudio(String path) {
        if (path == null || TextUtils.isEmpty(path)) {
            return -3001;
        }
        // Extension is checked before existence, so a missing .ogg file returns -3002 rather than
        // -3001.
        if (!isValidFileType(path)) {
            return -3002;
        }
        // Check file exist.
        if (!checkFileExist(path)) {
            return -3001;
        }
        HAEAudioFormat format = HAEAudioExpansion.getInstance().getAudioFormat(path);
        if (!format.isValidAudio()) {
            SmartLog.e(TAG, "There is no audio in " + path);
            return -3002;
        }
        // A format may report audio yet still have a zero sample rate, bit depth or channel count,
        // and any zero is rejected.
        if (format.getSampleRate() == 0 || format.getBitDepth() == 0 || format.getChannels() == 0) {
            return -3002;
        }
        return 0;
    }
}
