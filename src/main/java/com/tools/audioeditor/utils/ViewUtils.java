/*
 * Shortcuts for building layout params from a width and height, which may be pixel sizes or the
 * MATCH_PARENT and WRAP_CONTENT constants, and for inflating layouts without attaching them.
 */
package com.tools.audioeditor.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ViewUtils {
    public static ViewGroup.LayoutParams getLayoutParams(int width, int height) {
        return new ViewGroup.LayoutParams(width, height);
    }

    public static FrameLayout.LayoutParams getFrameLayoutParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams getLinearLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    public static View inflateView(Context context, int layoutId) {
        // With no parent, the layout_* attributes on the layout's root element are not turned into
        // layout params.
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public static View inflateView(Context context, int layoutId, ViewGroup root) {
        // The root only supplies matching layout params; attachToRoot is false, so the caller must
        // add the view itself.
        return LayoutInflater.from(context).inflate(layoutId, root, false);
    }
}
