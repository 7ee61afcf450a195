/*
 * Callback for ObservableScrollView offsets and its touch flag.
 */
package com.tools.audioeditor.cut;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy, boolean b);
}
