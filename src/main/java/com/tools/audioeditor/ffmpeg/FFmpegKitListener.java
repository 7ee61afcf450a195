package com.tools.audioeditor.ffmpeg;

/**
 * 一条 FFmpeg 命令的回调。回调可能不在主线程。
 */
public interface FFmpegKitListener {

    void onComplete();

    /**
     * @param progress 已处理的媒体时长，毫秒
     */
    void onProgress(int progress);

    void onCancel();

    void onError(String errorMessage);
}
