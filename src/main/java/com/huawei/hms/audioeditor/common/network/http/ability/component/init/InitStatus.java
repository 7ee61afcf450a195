/*
 * Holds two initialization flags that HVIAbilitySDK reads through its is...Init methods. Both
 * start false because boolean fields default to false.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.init;

/**
 * The type Init setting
 *
 */
public class InitStatus {
    private boolean contextInitialized;
    private boolean restClientInitialized;

    /**
     * Is app context initialized.
     *
     * @return the boolean
     */
    public boolean isContextInitialized() {
        return contextInitialized;
    }

    /**
     * Is rest Client initialized.
     *
     * @return the boolean
     */
    public boolean isRestClientInitialized() {
        return restClientInitialized;
    }

    /**
     * Mark context initialized.
     */
    public void markContextInitialized() {
        // Called only from initContext, and only when an application context was obtained.
        this.contextInitialized = true;
    }

    /**
     * Called when the rest client has been initialized.
     */
    public void onRestClientInitialized() {
        this.restClientInitialized = true;
    }
}
