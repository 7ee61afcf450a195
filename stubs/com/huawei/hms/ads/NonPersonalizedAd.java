/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads, not served here): the values of an ad request's
 * non-personalised setting (AdParam.Builder.setNonPersonalizedAd).
 */
package com.huawei.hms.ads;

public class NonPersonalizedAd {
    /** Personalised and non-personalised ads. */
    public static final int ALLOW_ALL = 0;
    /** Non-personalised ads only. */
    public static final int ALLOW_NON_PERSONALIZED = 1;
}
