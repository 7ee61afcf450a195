/*
 * Builds the panels' toasts through Toast.makeText, short by default. Each call returns the toast
 * without showing it, so the caller must call show().
 */
package com.huawei.hms.audioeditor.ui.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the editor's panels.
 */
public class ToastUtils {
    public static Toast makeText(Context context, String text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
