package com.huawei.hms.audioeditor.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.Locale;

/**
 * Helpers of the editor's panels.
 */
public class EditorUtil {
    /**
     * The file the editor keeps for a task: files/editor/<taskId><suffix> in the app's storage.
     */
    public static String getFilePath(String taskId, String suffix, Context context) {
        File dir = new File(context.getFilesDir(), "editor");
        dir.mkdirs();
        return new File(dir, taskId + suffix).getPath();
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
