/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads, not served here): the events of a reward ad being
 * shown; each does nothing unless overridden.
 */
package com.huawei.hms.ads.reward;

public abstract class RewardAdStatusListener {
    public void onRewarded(Reward reward) {
    }
}
