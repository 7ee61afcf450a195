package com.huawei.hms.audioeditor.common.utils;

import java.util.Locale;

/**
 * The device language as the services take it, e.g. "zh-CN".
 */
public class LanguageUtils {
    public static String getWholeI18N() {
        return Locale.getDefault().toLanguageTag();
    }
}
