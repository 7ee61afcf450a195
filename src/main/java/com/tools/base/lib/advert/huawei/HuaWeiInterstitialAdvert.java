/*
 * Interstitial provider built on Huawei HMS InterstitialAd. The two-argument load stores the
 * container and delegates with the class's own ad id constant. The three-argument load builds the
 * request, with the non-personalized flag from SpecialAdvertUtils and a bidding entry under the ad
 * id, and then starts loading. The listener shows the ad once it is loaded and passes a failure to
 * the manager's onError so that another type can be tried. getAdvertType lets the manager identify
 * this provider.
 */
package com.tools.base.lib.advert.huawei;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.InterstitialAd;
import com.tools.base.lib.advert.AdConstant;
import com.tools.base.lib.advert.interstitial.BaseInterstitialAd;
import com.tools.base.lib.advert.interstitial.InterstitialAdManager;
import com.tools.base.lib.utils.SpecialAdvertUtils;

/**
 * 华为插屏广告
 */
public class HuaWeiInterstitialAdvert extends BaseInterstitialAd {
    private static final String AD_ID_TEST = "YOUR_AD_ID";
    /**
     * 华为的插屏 广告
     */
    private InterstitialAd interstitialAd;

    public HuaWeiInterstitialAdvert(Context context, InterstitialAdManager manager) {
        mContext = context;
        mManager = manager;
    }

    /**
     * 加载插屏广告
     *
     * @param adContainer
     */
    @Override
    public void loadInterstitialAd(final Activity activity, ViewGroup adContainer) {
        mAdContainer = adContainer;
        // Every call through this overload requests the AD_ID_TEST constant as the ad id.
        loadInterstitialAd(activity, adContainer, AD_ID_TEST);

    }

    @Override
    public void loadInterstitialAd(final Activity activity, ViewGroup adContainer, String adId) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdId(adId);
        // The non-personalized setting is read anew on each request.
        AdParam.Builder builder = new AdParam.Builder()
                .setNonPersonalizedAd(SpecialAdvertUtils.nonPersonalizedAd());
        // 添加中插广告的出价。
        BiddingParam bidParam = new BiddingParam();
        // The bidding entry is keyed by the same ad id that was set on the InterstitialAd.
        builder.addBiddingParamMap(adId, bidParam);
        AdParam adParam = builder.build();
        interstitialAd.loadAd(adParam);
        
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // 插屏广告加载成功。
                if (null != interstitialAd && interstitialAd.isLoaded()) {
                    // The ad is shown on mContext rather than on the activity passed to load, so
                    // the context given to the constructor must be an Activity or the cast throws.
                    interstitialAd.show((Activity) mContext);
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                // 插屏广告加载失败
                mManager.onError();
                Log.d("devtag", "华为插屏广告请求失败======code======" + errorCode);
            }

            @Override
            public void onAdOpened() {
                // 打开广告时调用。
            }

            @Override
            public void onAdClicked() {
                // 点击广告时调用。
            }

            @Override
            public void onAdLeave() {
                // 广告被点击，触发用户离开应用程序当用户单击广告时，在onAdClicked后调用此方法。
            }


            @Override
            public void onAdClosed() {
                // 广告会关闭时调用。
            }

            @Override
            public void onAdImpression() {
                // 广告可见。
            }
        });
    }

    @Override
    public void destoryInterstitialAd() {
        if (interstitialAd != null) {
            // Only the reference is dropped, so a later load builds a new InterstitialAd.
            interstitialAd = null;
        }
    }

    @Override
    public int getAdvertType() {
        // The manager matches on this constant to recognize a Huawei interstitial.
        return AdConstant.ADVERT_HUAWEI;
    }
}
