/*
 * Reads the playback length, in milliseconds, of a video bundled as a raw resource, addressing it
 * with an android.resource URI built from the package name and the resource id.
 */
package com.tools.audioeditor.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

public class VideoUtils {
    /**
     * 获取资源视频文件时长
     *
     * @return 资源文件的时长
     */
    public static long getRawVideoDuration(Context context, int resId) {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            // 设置视频文件的路径
            retriever.setDataSource(context,
                    Uri.parse("android.resource://" + context.getPackageName() + "/" + resId));

            // 获取视频的总时长，单位为毫秒
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            // Missing duration metadata makes parseLong fail on null, so that case lands here too;
            // the finally block still releases the retriever, and the method returns 0.
            e.printStackTrace();
        } finally {
            // 释放资源
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }
}
