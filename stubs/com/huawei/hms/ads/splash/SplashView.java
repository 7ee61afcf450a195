/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads, not served here): the view a splash ad shows in.
 * Ads are a remote service that is not rebuilt: a load never finds an ad. Like a real load it answers
 * later, on the main thread: onAdFailedToLoad(AdParam.ERROR_CODE_NO_AD); the view stays empty.
 */
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;

public class SplashView extends FrameLayout {

    public SplashView(Context context) {
        super(context);
    }

    public void load(String adId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        Log.i(AdParam.TAG, "splash " + adId + " " + adParam + ": no ad");
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(AdParam.ERROR_CODE_NO_AD));
    }

    /** The events of a splash ad; each does nothing unless overridden. */
    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
