package com.huawei.hms.audioeditor.common.agc;

import android.content.Context;

/**
 * The app's identity towards the engine's cloud: app id and certificate fingerprint from the app's
 * string resources hae_app_id and hae_cert_fingerprint, package name from the context.
 */
public class HAEApplicationSetting {
    private final String appId;
    private final String packageName;
    private final String certFingerprint;

    public HAEApplicationSetting(String appId, String packageName, String certFingerprint) {
        this.appId = appId;
        this.packageName = packageName;
        this.certFingerprint = certFingerprint;
    }

    public static HAEApplicationSetting fromResource(Context context) {
        return new HAEApplicationSetting(string(context, "hae_app_id"), context.getPackageName(),
            string(context, "hae_cert_fingerprint"));
    }

    private static String string(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCertFingerprint() {
        return certFingerprint;
    }
}
