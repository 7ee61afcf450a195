package com.tools.base.lib.utils;

/**
 * The personalised-ads switch: ad requests read it through isOpen().
 */
public class SpecialAdvertUtils {

    private static volatile boolean mOpen = true;

    public static void openSpecialAd(boolean open) {
        mOpen = open;
    }

    public static boolean isOpen() {
        return mOpen;
    }
}
