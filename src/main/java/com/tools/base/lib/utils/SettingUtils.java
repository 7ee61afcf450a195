/*
 * Keeps every setting in one private SharedPreferences file, opened through the BaseApplication
 * instance on each call, so that instance must exist before any use. Each getter reads its key
 * with a default: 0 for counts, false for flags, the empty string for paths, and true only for the
 * special switch. Each setter writes with apply, so later reads in the process see the new value
 * at once while the disk write happens in the background. Counters grow through addCount and go
 * back to 0 through their own clean or set methods.
 */
package com.tools.base.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tools.base.lib.app.BaseApplication;

/**
 * The app's settings and counters in SharedPreferences, one key per value.
 */
public class SettingUtils {

    /**
     * Renaming the file or any key below leaves values already stored unread, and every getter
     * then falls back to its default.
     */
    private static final String PREFS_NAME = "setting";
    private static final String KEY_USE_COUNT = "use_count";
    private static final String KEY_PLAY_REWARD_VIDEO_COUNT = "play_reward_video_count";
    private static final String KEY_CURRENT_RECORD_PATH = "current_record_path";
    private static final String KEY_PLAY_AUDIO_LOOP = "play_audio_loop";
    private static final String KEY_PLAY_PATH = "play_path";
    private static final String KEY_IS_SHOWED_DISCUSS = "is_showed_discuss";
    private static final String KEY_START_PLAY_MUSIC_COUNT = "start_play_music_count";
    private static final String KEY_SPECIAL_SWITCH = "special_switch";
    private static final String KEY_SHOW_VIP_TIP_DIALOG_COUNT = "show_vip_tip_dialog_count";
    private static final String KEY_NETWORK_DATE = "network_date";

    private static SharedPreferences getPrefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored count and writes it plus one, so a key never written reads 0 and becomes 1.
     */
    private static void addCount(String key) {
        getPrefs().edit().putInt(key, getPrefs().getInt(key, 0) + 1).apply();
    }

    /** Uses spent (one per saved result) since the last reset. */
    public static int getUseCount() {
        return getPrefs().getInt(KEY_USE_COUNT, 0);
    }

    public static void addUseCount() {
        addCount(KEY_USE_COUNT);
    }

    public static void cleanUseCount() {
        // Writes 0 instead of removing the key; getUseCount reads the same either way.
        getPrefs().edit().putInt(KEY_USE_COUNT, 0).apply();
    }

    /** Reward videos watched since the last reset. */
    public static int getPlayRewardVideoCount() {
        return getPrefs().getInt(KEY_PLAY_REWARD_VIDEO_COUNT, 0);
    }

    public static void addPlayRewardVideoCount() {
        addCount(KEY_PLAY_REWARD_VIDEO_COUNT);
    }

    public static void cleanPlayRewardVideoCount() {
        getPrefs().edit().putInt(KEY_PLAY_REWARD_VIDEO_COUNT, 0).apply();
    }

    public static String getCurrentRecordPath() {
        return getPrefs().getString(KEY_CURRENT_RECORD_PATH, "");
    }

    public static void setCurrentRecordPath(String path) {
        getPrefs().edit().putString(KEY_CURRENT_RECORD_PATH, path).apply();
    }

    public static boolean getPlayAudioLoop() {
        return getPrefs().getBoolean(KEY_PLAY_AUDIO_LOOP, false);
    }

    public static void setPlayAudioLoop(boolean loop) {
        getPrefs().edit().putBoolean(KEY_PLAY_AUDIO_LOOP, loop).apply();
    }

    public static String getPlayPath() {
        return getPrefs().getString(KEY_PLAY_PATH, "");
    }

    public static void setPlayPath(String path) {
        getPrefs().edit().putString(KEY_PLAY_PATH, path).apply();
    }

    public static boolean getIsShowedDiscuss() {
        return getPrefs().getBoolean(KEY_IS_SHOWED_DISCUSS, false);
    }

    /**
     * Writes the key that getIsShowedDiscuss reads.
     */
    public static void setIsShowDiscuss(boolean showed) {
        getPrefs().edit().putBoolean(KEY_IS_SHOWED_DISCUSS, showed).apply();
    }

    public static int getStartPlayMusicCount() {
        return getPrefs().getInt(KEY_START_PLAY_MUSIC_COUNT, 0);
    }

    /** Counts one more start of the player. */
    public static void setStartPlayMusicCount() {
        addCount(KEY_START_PLAY_MUSIC_COUNT);
    }

    public static boolean getSpecialSwitch() {
        // Defaults to true, unlike the other flags, so the switch counts as open until it is set
        // false.
        return getPrefs().getBoolean(KEY_SPECIAL_SWITCH, true);
    }

    public static void setSpecialSwitch(boolean open) {
        getPrefs().edit().putBoolean(KEY_SPECIAL_SWITCH, open).apply();
    }

    public static void addShowVipTipDialogCount() {
        addCount(KEY_SHOW_VIP_TIP_DIALOG_COUNT);
    }

    public static int getShowVipTipDialogCount() {
        return getPrefs().getInt(KEY_SHOW_VIP_TIP_DIALOG_COUNT, 0);
    }

    public static void setShowVipTipDialogCount(int count) {
        // Overwrites the count outright, so 0 restarts it, where addShowVipTipDialogCount only
        // adds one.
        getPrefs().edit().putInt(KEY_SHOW_VIP_TIP_DIALOG_COUNT, count).apply();
    }

    /**
     * Stores the date text as given, with no format check.
     */
    public static void setNetworkDate(String date) {
        getPrefs().edit().putString(KEY_NETWORK_DATE, date).apply();
    }
}
