/*
 * Puts plain text on the system clipboard.
 */
package com.tools.audioeditor.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipeBoardUtils {

    /**
     * 把文字放到剪贴板
     */
    public static void setClipeBoardContent(Context context, String content) {
        // The clip gets no label; when the clipboard service is unavailable, nothing is copied and
        // no error is raised.
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, content));
        }
    }
}
