/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads, not served here): the result of a reward ad load;
 * each event does nothing unless overridden.
 */
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
