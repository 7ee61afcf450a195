/*
 * Reports a drag or scroll as an x position and a time.
 */
package com.tools.audioeditor.ui.widget.waveform;

public interface WaveformOnScrollerListener {
    void onScroll(float scrollX, long timeMs, boolean isDrag);
}
