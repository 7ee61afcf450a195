package com.tools.audioeditor.Ringdroid.View.Enum;

/**
 * Kinds of scroll progress carried by event.ScrollerListener.
 */
public class ProgressEnum {

    public enum Type {
    }
}
