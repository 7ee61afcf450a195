/*
 * The span in seconds of one audio segment to delete; nothing checks that start comes before end.
 */
package com.tools.audioeditor.bean;

/**
 * 一段要删除的音频，单位秒
 */
public class AudioSegmentBean {

    public float startSeconds;
    public float endSeconds;

    public AudioSegmentBean(float startSeconds, float endSeconds) {
        this.startSeconds = startSeconds;
        this.endSeconds = endSeconds;
    }
}
