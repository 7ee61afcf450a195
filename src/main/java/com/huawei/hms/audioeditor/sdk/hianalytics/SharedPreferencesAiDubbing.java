/*
 * Stores one boolean under the key ai_dubbing in a private preferences file of the same name,
 * reached through a singleton that is created on first use. Reads return true when nothing has
 * been stored, and writes are committed synchronously.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesAiDubbing {
    /**
     * aiDubbing key
     */
    public static final String AI_DUBBING = "ai_dubbing";

    /**
     * Reference to this instance
     */
    private static SharedPreferencesAiDubbing sharedPreferencesUtils;

    /**
     * Application Configuration Label
     */
    private static final String REMINDER = "ai_dubbing";

    public static SharedPreferencesAiDubbing getInstance() {
        // Locks on the class object so that concurrent first calls create only one instance.
        synchronized (SharedPreferencesAiDubbing.class) {
            if (sharedPreferencesUtils == null) {
                sharedPreferencesUtils = new SharedPreferencesAiDubbing();
            }
            return sharedPreferencesUtils;
        }
    }

    /**
     * Get the reminder switch status
     */
    private boolean getReminderValue(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(REMINDER, Context.MODE_PRIVATE);
        // A missing key returns true, so the switch reads as on until something stores false.
        return sp.getBoolean(key, true);
    }

    /**
     * Set the reminder switch status
     *
     * @param key key
     * @param value value
     */
    private void setReminderValue(Context context, String key, Boolean value) {
        SharedPreferences sp = context.getSharedPreferences(REMINDER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        // commit writes synchronously on the calling thread, unlike apply.
        edit.commit();
    }

    public boolean getAiDubbing(Context context) {
        return getReminderValue(context, AI_DUBBING);
    }

    public void setAiDubbing(Context context, Boolean value) {
        setReminderValue(context, AI_DUBBING, value);
    }
}
