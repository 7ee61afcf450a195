package com.huawei.hms.audioeditor.common.agc;

/**
 * The app's identity as the engine layer reports it.
 */
public class HAEApplicationSetting {
    private final String appId;

    HAEApplicationSetting(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
