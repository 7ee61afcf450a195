/*
 * Reads a file's duration and audio-track metadata through one helper that opens a fresh
 * MediaMetadataRetriever per call. It also builds default output names from a date stamp or from
 * the source name.
 */
package com.tools.audioeditor.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 读音视频文件的信息，以及生成默认的输出文件名。
 */
public class ConvertMp3Utils {

    /**
     * 时长（毫秒），读不出时为 0
     */
    public static long getAudioDuratioRorMediaPlayer(String path) {
        String duration = extractMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // Null, empty and non-numeric values all fall back to 0: "125400" gives 125400 and
            // "abc" gives 0.
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 默认文件名里的日期，如 "20240102_030405"
     */
    public static String getStrDate(long millis) {
        // Each call makes its own SimpleDateFormat, because that class must not be shared across
        // threads.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 视频里有没有音轨
     */
    public static boolean hasAudio(String videoPath) {
        // The retriever reports "yes" when the file has audio; null from an unreadable file counts
        // as no audio.
        return "yes".equals(extractMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
    }

    /**
     * 由视频文件名生成音频的默认名字（不带后缀）
     */
    public static String getMp3Name(String sourceName) {
        return FileUtils.getFileNameByFileName(sourceName);
    }

    /**
     * Returns null for an empty path or when the retriever throws, as it does for a missing file.
     * release runs in finally so the retriever is freed on both paths, and a failure while
     * releasing is ignored.
     */
    private static String extractMetadata(String path, int key) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
