/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads, not served here): the parameters of an ad
 * request, built with AdParam.Builder. The stand-in's loads write each request (with its
 * non-personalised setting) to Android's log under TAG.
 */
package com.huawei.hms.ads;

import java.util.HashMap;
import java.util.Map;

public class AdParam {
    /** Error code of a request that found no ad to show. */
    public static final int ERROR_CODE_NO_AD = 3;
    /** Log tag of the stand-in's ad requests. */
    public static final String TAG = "HwAds";

    private final Map<String, BiddingParam> biddingParams;
    private final Integer nonPersonalizedAd;

    private AdParam(Map<String, BiddingParam> biddingParams, Integer nonPersonalizedAd) {
        this.biddingParams = biddingParams;
        this.nonPersonalizedAd = nonPersonalizedAd;
    }

    @Override
    public String toString() {
        return "AdParam{nonPersonalizedAd=" + nonPersonalizedAd + "}";
    }

    public static class Builder {
        private final Map<String, BiddingParam> biddingParams = new HashMap<>();
        private Integer nonPersonalizedAd;

        public Builder addBiddingParamMap(String adId, BiddingParam param) {
            biddingParams.put(adId, param);
            return this;
        }

        /** NonPersonalizedAd.ALLOW_ALL or ALLOW_NON_PERSONALIZED. */
        public Builder setNonPersonalizedAd(Integer nonPersonalizedAd) {
            this.nonPersonalizedAd = nonPersonalizedAd;
            return this;
        }

        public AdParam build() {
            return new AdParam(new HashMap<>(biddingParams), nonPersonalizedAd);
        }
    }
}
