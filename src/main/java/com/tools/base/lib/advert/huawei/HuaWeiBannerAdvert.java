/*
 * Shows a banner ad from the HMS ads SDK in a container the caller supplies. Each load builds a
 * new BannerView, adds it to the container and requests an ad with the app's non-personalized
 * setting. A failed request is logged and passed to the inherited manager, and release destroys
 * the view.
 */
package com.tools.base.lib.advert.huawei;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.banner.BannerView;
import com.tools.base.lib.advert.AdConstant;
import com.tools.base.lib.advert.banner.BaseBannerAd;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SpecialAdvertUtils;

/**
 * 华为横幅广告
 */
public class HuaWeiBannerAdvert extends BaseBannerAd {
    private static final String AD_ID_TEST = "YOUR_AD_ID";
    private BannerView bannerView;

    public HuaWeiBannerAdvert(Context context) {
        mContext = context;
    }

    @Override
    public void loadBannerAd(ViewGroup adContainer) {
        // Default layout: the banner fills the container's width and takes the ad's own height.
        loadBannerAd(adContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void loadBannerAd(ViewGroup adContainer, FrameLayout.LayoutParams params) {
        mAdContainer = adContainer;
        bannerView = new BannerView(mContext);
        bannerView.setAdId(AD_ID_TEST);
        // Only load failure is handled; the failure code is logged before the manager is told.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                LogerUtils.d("华为横幅广告请求失败======code======" + errorCode);
                // mManager is inherited and must be set before a load can fail, or this call
                // throws.
                mManager.onError();
            }
        });
        // The view is added to the container before loadAd starts the request.
        adContainer.addView(bannerView, params);
        AdParam adParam = new AdParam.Builder().setNonPersonalizedAd(SpecialAdvertUtils.nonPersonalizedAd()).build();
        bannerView.loadAd(adParam);
    }

    @Override
    public void release() {
        // Setting the field to null after destroy makes a second release call do nothing.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public int getAdvertType() {
        return AdConstant.ADVERT_HUAWEI;
    }
}
