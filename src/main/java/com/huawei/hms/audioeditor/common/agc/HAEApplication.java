package com.huawei.hms.audioeditor.common.agc;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;

/**
 * Process-wide handle of the engine layer on the app: its context is the one AppContext holds.
 */
public class HAEApplication {
    private static final HAEApplication INSTANCE = new HAEApplication();

    public static HAEApplication getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return AppContext.getContext();
    }

    /**
     * The app is identified by its package name.
     */
    public HAEApplicationSetting getAppSetting() {
        return new HAEApplicationSetting(getAppContext().getPackageName());
    }

    /**
     * App facts for analytics events.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("packageName", getAppContext().getPackageName());
        return bundle;
    }
}
