/*
 * Loads an HMS splash ad into the splash screen's container and reports the result through the
 * inherited manager's load listener. A successful load calls loadComplete; a failed load stores
 * the error code and calls loadFail; dismissing the ad calls toHome.
 */
package com.tools.base.lib.advert.huawei;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashView;
import com.tools.base.lib.advert.AdConstant;
import com.tools.base.lib.advert.splash.BaseSplashAd;
import com.tools.base.lib.bean.AdErrorBean;
import com.tools.base.lib.ui.activity.BaseSplashActivity;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SpecialAdvertUtils;

/**
 * 华为开屏广告
 */
public class HuaWeiSplashAdvert extends BaseSplashAd {

    /**
     * Error code of the last failed load; it stays 0 until a failure and is read by loadFail.
     */
    private int mErrorCode;

    @Override
    public void loadAd(BaseSplashActivity activity, ViewGroup container) {
        mActivity = activity;
        SplashView splashView = new SplashView(activity);
        container.addView(splashView);
        // Records the request start time just before loading begins.
        fetchSplashADTime = System.currentTimeMillis();
        AdParam adParam = new AdParam.Builder().setNonPersonalizedAd(SpecialAdvertUtils.nonPersonalizedAd()).build();
        // Requests a portrait splash for the shared Huawei splash slot, using the app's
        // non-personalized setting.
        splashView.load(AdConstant.POS_ID_SPLASH_HUAWEI, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                adParam, new SplashView.SplashAdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        loadComplete();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LogerUtils.d("华为开屏广告请求失败======code======" + errorCode);
                        // The code must be stored first, because loadFail takes no argument and
                        // reads it from the field.
                        mErrorCode = errorCode;
                        loadFail();
                    }

                    @Override
                    public void onAdDismissed() {
                        toHome();
                    }
                });
    }

    @Override
    public void loadComplete() {
        // With no manager or no listener attached, nothing is reported.
        if (manager != null && manager.mLoadListener != null) {
            manager.mLoadListener.sucess();
        }
    }

    @Override
    public void loadFail() {
        if (manager != null && manager.mLoadListener != null) {
            manager.mLoadListener.fail(new AdErrorBean(mErrorCode, "huawei splash advert failed"));
        }
    }

    @Override
    public int getAdvertType() {
        return AdConstant.ADVERT_HUAWEI;
    }
}
