/*
 * Process-wide static holder for the SDK kind, starting as HA_SDK; setSdkType replaces it for
 * every later getSdkType caller.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics;

public class HianalyticsVariables {
    /**
     * SDK type of this application for HA.
     */
    private static HianalyticsConstants.HaSdkType sdkType = HianalyticsConstants.HaSdkType.HA_SDK;

    public static HianalyticsConstants.HaSdkType getSdkType() {
        return sdkType;
    }

    public static void setSdkType(HianalyticsConstants.HaSdkType sdkType) {
        HianalyticsVariables.sdkType = sdkType;
    }
}
