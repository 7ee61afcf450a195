package com.tools.audioeditor.utils;

import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Tells a repeated tap from a new one.
 */
public class MultiClickUtils {

    private static final long MIN_CLICK_INTERVAL = 800;
    private static long mLastClickTime;
    private static WeakReference<View> mLastView = new WeakReference<>(null);

    /** True when the same view was tapped less than MIN_CLICK_INTERVAL ms ago. */
    public static boolean isMultiClick(View view) {
        long now = SystemClock.elapsedRealtime();
        boolean multi = mLastView.get() == view && now - mLastClickTime < MIN_CLICK_INTERVAL;
        mLastClickTime = now;
        mLastView = new WeakReference<>(view);
        return multi;
    }
}
