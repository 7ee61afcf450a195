/*
 * Reads string resources through the application instance.
 */
package com.tools.audioeditor.utils;

import com.tools.base.lib.app.BaseApplication;

public class StringUtils {

    /**
     * 不在界面里时取字符串资源
     */
    public static String getString(int resId) {
        // Works only after BaseApplication.onCreate has stored the instance; before that,
        // getInstance returns null.
        return BaseApplication.getInstance().getString(resId);
    }
}
