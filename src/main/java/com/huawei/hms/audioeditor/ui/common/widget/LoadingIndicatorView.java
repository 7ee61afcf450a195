/*
 * A ProgressBar driven through the Animatable contract: start() and stop() switch indeterminate
 * mode on and off and record the state that isRunning() reports.
 */
package com.huawei.hms.audioeditor.ui.common.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinner that turns between start() and stop().
 */
public class LoadingIndicatorView extends ProgressBar implements Animatable {
    /**
     * Mirrors the indeterminate mode that start() and stop() set. It is false after construction,
     * like the bar itself.
     */
    private boolean running;

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(false);
    }

    @Override
    public void start() {
        running = true;
        setIndeterminate(true);
    }

    @Override
    public void stop() {
        running = false;
        setIndeterminate(false);
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
