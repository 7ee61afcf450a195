/*
 * One export format option for extracted audio; the constructor leaves isChecked false.
 */
package com.tools.audioeditor.bean;

/**
 * 提取音频的一种导出格式，isChecked 为当前选中
 */
public class SeparateAudioFormatBean {
    public String format;
    public boolean isChecked;

    public SeparateAudioFormatBean(String format) {
        this.format = format;
    }
}
