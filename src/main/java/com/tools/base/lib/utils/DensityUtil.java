/*
 * Turns dp and sp into whole pixels: the value times density (or scaledDensity), plus 0.5, cast to
 * int, so positive values round to nearest. For example, 10 dp at density 2.75 gives 28.
 */
package com.tools.base.lib.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp / sp to pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
