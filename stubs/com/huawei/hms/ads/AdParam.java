/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads, not served here): the parameters of an ad
 * request, built with AdParam.Builder.
 */
package com.huawei.hms.ads;

import java.util.HashMap;
import java.util.Map;

public class AdParam {
    /** Error code of a request that found no ad to show. */
    public static final int ERROR_CODE_NO_AD = 3;

    private final Map<String, BiddingParam> biddingParams;

    private AdParam(Map<String, BiddingParam> biddingParams) {
        this.biddingParams = biddingParams;
    }

    public static class Builder {
        private final Map<String, BiddingParam> biddingParams = new HashMap<>();

        public Builder addBiddingParamMap(String adId, BiddingParam param) {
            biddingParams.put(adId, param);
            return this;
        }

        public AdParam build() {
            return new AdParam(new HashMap<>(biddingParams));
        }
    }
}
