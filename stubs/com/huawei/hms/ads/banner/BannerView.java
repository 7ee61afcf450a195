/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads, not served here): the view a banner ad shows in.
 * Ads are a remote service that is not rebuilt: a load never finds an ad. Like a real load it answers
 * later, on the main thread, through the listener set at that time: onAdFailed(AdParam.ERROR_CODE_NO_AD);
 * the view stays empty. A destroyed view reports nothing.
 */
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class BannerView extends FrameLayout {
    private String adId;
    private AdListener adListener;

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdParam adParam) {
        Log.i(AdParam.TAG, "banner " + adId + " " + adParam + ": no ad");
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailed(AdParam.ERROR_CODE_NO_AD);
            }
        });
    }

    public void destroy() {
        adListener = null;
    }
}
