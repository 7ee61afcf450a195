/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads, not served here). Ads are a remote service that
 * is not rebuilt: a load never finds an ad. Like a real load it answers later, on the main thread,
 * through the listener set at that time: onAdFailed(AdParam.ERROR_CODE_NO_AD). isLoaded stays false
 * and show has nothing to show.
 */
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdParam adParam) {
        Log.i(AdParam.TAG, "interstitial " + adId + " " + adParam + ": no ad");
        mainHandler.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailed(AdParam.ERROR_CODE_NO_AD);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity) {
    }
}
