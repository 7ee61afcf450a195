/*
 * Thin static wrappers over MobclickAgent for custom events, page and activity lifecycle tracking,
 * and SDK settings. Each event method hands the SDK an application context. onResume, onPause and
 * setScenarioType forward the given context unchanged.
 */
package com.tools.base.lib.utils;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengUtils {

    /**
     * An Application is passed through as is. Any other context is swapped for its application
     * context, so an Activity is not what reaches the SDK.
     */
    public static void onEvent(Context context, String eventID) {
        MobclickAgent.onEvent(context instanceof Application ? context : context.getApplicationContext(), eventID);
    }

    public static void onEvent(Context context, String eventID, String label) {
        MobclickAgent.onEvent(context instanceof Application ? context : context.getApplicationContext(), eventID, label);
    }

    public static void onEvent(Context context, String eventID, HashMap<String, String> map) {
        MobclickAgent.onEvent(context instanceof Application ? context : context.getApplicationContext(), eventID, map);
    }

    public static void onEventValue(Context context, String eventID, Map<String, String> map, int value) {
        MobclickAgent.onEventValue(context instanceof Application ? context : context.getApplicationContext(), eventID, map, value);
    }

    /**
     * Pair with onPageEnd using the same page name.
     */
    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }


    public static void setScenarioType(Context context, MobclickAgent.EScenarioType type) {
        MobclickAgent.setScenarioType(context, type);
    }


    public static void setSecretKey(Context context, String key) {
        MobclickAgent.setSecret(context, key);
    }

    /**
     * The value is in milliseconds and goes straight to setSessionContinueMillis.
     */
    public static void setSession(int msecond) {
        MobclickAgent.setSessionContinueMillis(msecond);
    }
}
