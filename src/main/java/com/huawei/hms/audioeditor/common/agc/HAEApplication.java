package com.huawei.hms.audioeditor.common.agc;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;

/**
 * Process-wide handle of the engine layer on the app: its context is the one AppContext holds;
 * the API key the app sets is the token of the engine's cloud calls.
 */
public class HAEApplication {
    private static final HAEApplication INSTANCE = new HAEApplication();

    private volatile String apiKey;

    public static HAEApplication getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return AppContext.getContext();
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getAuthorizationToken() {
        return apiKey;
    }

    /**
     * The app's identity from its resources; null before the app has set its context.
     */
    public HAEApplicationSetting getAppSetting() {
        Context context = getAppContext();
        return context == null ? null : HAEApplicationSetting.fromResource(context);
    }

    /**
     * The app's identity for analytics events.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        HAEApplicationSetting setting = getAppSetting();
        if (setting != null) {
            bundle.putString("appid", setting.getAppId());
        }
        return bundle;
    }
}
