package com.tools.base.lib.utils;

import com.huawei.hms.ads.NonPersonalizedAd;

/**
 * The personalised-ads switch: ad requests carry it as their non-personalised setting (nonPersonalizedAd()).
 */
public class SpecialAdvertUtils {

    private static volatile boolean mOpen = true;

    public static void openSpecialAd(boolean open) {
        mOpen = open;
    }

    public static boolean isOpen() {
        return mOpen;
    }

    public static int nonPersonalizedAd() {
        return mOpen ? NonPersonalizedAd.ALLOW_ALL : NonPersonalizedAd.ALLOW_NON_PERSONALIZED;
    }
}
