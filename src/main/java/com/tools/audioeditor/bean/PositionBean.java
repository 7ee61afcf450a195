package com.tools.audioeditor.bean;

/**
 * Where a folder's list was scrolled to: first visible row and its top offset.
 */
public class PositionBean {
    public int position;
    public int offset;

    public PositionBean(int position, int offset) {
        this.position = position;
        this.offset = offset;
    }
}
