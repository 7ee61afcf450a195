/*
 * Keeps in-app settings in the private "app_setting" preferences file of the application instance.
 * The extraction format is read on every call, so a change applies from the next extraction.
 */
package com.tools.audioeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tools.base.lib.app.BaseApplication;

/**
 * 应用内的设置项
 */
public class AppSettingUtils {

    private static final String PREFS_NAME = "app_setting";
    private static final String KEY_SEPARATE_AUDIO_FORMAT = "separate_audio_format";

    private static SharedPreferences getPrefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 提取音频的导出格式，默认 wav
     */
    public static String getSeparateAudioFormat() {
        return getPrefs().getString(KEY_SEPARATE_AUDIO_FORMAT, "wav");
    }

    public static void setSeparateAudioFormat(String format) {
        getPrefs().edit().putString(KEY_SEPARATE_AUDIO_FORMAT, format).apply();
    }
}
