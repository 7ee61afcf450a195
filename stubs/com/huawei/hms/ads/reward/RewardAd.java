/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads, not served here): a reward video ad. Ads are a
 * remote service that is not rebuilt: a load never finds an ad. Like a real load it answers later, on
 * the main thread: onRewardAdFailedToLoad(AdParam.ERROR_CODE_NO_AD). show has nothing to show, and no
 * reward is ever granted.
 */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.ads.AdParam;

public class RewardAd {

    private final String adId;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        Log.i(AdParam.TAG, "reward " + adId + " " + adParam + ": no ad");
        new Handler(Looper.getMainLooper()).post(() -> listener.onRewardAdFailedToLoad(AdParam.ERROR_CODE_NO_AD));
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
    }
}
