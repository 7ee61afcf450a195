/*
 * Holds the conditions a model download waits for (Wi-Fi, charging, device idle) and a query
 * option; callers build one through the nested factory and then only read it.
 */
package com.huawei.hms.audioeditor.sdk.download;

/**
 * Conditions a model download waits for (Wi-Fi, charging, idle) and the query option sent along.
 */
public class AIModelDownloadStrategy {
    private boolean wifiNeed;
    private boolean chargingNeed;
    private boolean deviceIdleNeed;
    private String queryOption = "";

    public boolean isWifiNeed() {
        return wifiNeed;
    }

    public boolean isChargingNeed() {
        return chargingNeed;
    }

    public boolean isDeviceIdleNeed() {
        return deviceIdleNeed;
    }

    public String getQueryOption() {
        return queryOption;
    }

    /**
     * Each needX call switches one condition on; all three start off, so an empty chain yields a
     * strategy with no conditions.
     */
    public static class Factory {
        private final AIModelDownloadStrategy strategy = new AIModelDownloadStrategy();

        public Factory needWifi() {
            strategy.wifiNeed = true;
            return this;
        }

        public Factory needCharging() {
            strategy.chargingNeed = true;
            return this;
        }

        public Factory needDeviceIdle() {
            strategy.deviceIdleNeed = true;
            return this;
        }

        /**
         * Returns the factory's single strategy object, so every create call gives that same
         * instance, and needX calls made afterwards change strategies already handed out.
         */
        public AIModelDownloadStrategy create() {
            return strategy;
        }
    }
}
