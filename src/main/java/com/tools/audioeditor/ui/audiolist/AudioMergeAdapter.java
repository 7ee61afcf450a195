package com.tools.audioeditor.ui.audiolist;

import com.tools.audioeditor.bean.AudioBean;

import java.util.List;

/**
 * The merge list: the same draggable rows (name, duration, size, format, delete) as the convert list.
 */
public class AudioMergeAdapter extends AudioConventAdapter {
    public AudioMergeAdapter(List<AudioBean> data) {
        super(data);
    }
}
