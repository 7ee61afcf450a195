/*
 * Holds one audio file's path, name, duration text, size and format, plus the list state that
 * screens use, and is Serializable. equals and hashCode look only at the file path. compareTo
 * orders by duration in milliseconds, so two different files of the same length compare as 0.
 */
package com.tools.audioeditor.bean;

import com.tools.audioeditor.utils.TimeUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * 一个音频文件：路径、名称、时长（时间字符串）、大小、格式，以及各页面在列表里用到的状态。
 */
public class AudioBean implements Serializable, Comparable<AudioBean> {
    /**
     * The only field that equals and hashCode look at; two null paths count as equal.
     */
    public String filePath;
    /** 带后缀的文件名 */
    public String fileName;
    /** 时间字符串，如 "02:05" 或 "01:02:05" */
    public String duration;
    /** 显示用的大小文本 */
    public String fileSize;
    /** 后缀，不带点 */
    public String format;
    /** 字节数 */
    public long size;
    /** 文件已在本应用的音频目录里 */
    public boolean isAppFile;
    public boolean isChecked;
    /** 分离出的音轨类型，如 "vocals"、"accomp" */
    public String separationType = "";
    /** 混音时的开始时间（秒） */
    public int startTime;
    /** 混音时的音量（0..100） */
    public int voice = 100;

    public AudioBean() {
    }

    public AudioBean(String filePath, String fileName, String duration, String fileSize, String format, long size) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.duration = duration;
        this.fileSize = fileSize;
        this.format = format;
        this.size = size;
    }

    /** 时长（毫秒） */
    public long getAudioTime() {
        return TimeUtils.getMsFromTime(duration);
    }

    @Override
    public int compareTo(AudioBean o) {
        // Sorts shortest first; each comparison parses both duration strings again.
        return Long.compare(getAudioTime(), o.getAudioTime());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioBean)) return false;
        return Objects.equals(filePath, ((AudioBean) o).filePath);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(filePath);
    }
}
