/*
 * Gives the screen's pixel size from the context's display metrics as a Point, with width in x and
 * height in y; getScreenWidth takes x from it.
 */
package com.tools.base.lib.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
