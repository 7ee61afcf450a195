/*
 * Picks and loads one interstitial ad provider at random from the configured list for
 * interstitials. getAdType draws a type from the remaining entries. loadInterstitialAd removes
 * that type before loading it. onError draws again, so each failure tries a type that has not been
 * tried yet. The last created provider is kept so that destoryInterstitialAd can release it.
 */
package com.tools.base.lib.advert.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.tools.base.lib.advert.AdConstant;
import com.tools.base.lib.advert.AdvertHelper;
import com.tools.base.lib.advert.AdvertUtils;
import com.tools.base.lib.advert.huawei.HuaWeiInterstitialAdvert;
import com.tools.base.lib.bean.AdTypeBean;
import com.tools.base.lib.utils.LogerUtils;

import java.util.List;

/**
 * @Description: 插屏广告控制
 */
public class InterstitialAdManager {

    private Context mContext;
    private BaseInterstitialAd mBannerAdvert;
    /**
     * Entries are removed as they are tried, so this list shrinks over the manager's lifetime and
     * is never refilled here.
     */
    private List<AdTypeBean> mAdTypeList;


    public InterstitialAdManager(Context context) {
        mContext = context;
        initAdTypeList();
    }

    private void initAdTypeList() {
        // 2: interstitial advert list
        mAdTypeList = AdvertHelper.getInstance().getAdTypeList(2);
    }

    /**
     * @Description: 移除本次没有展示的广告类型
     */
    public void removeAdType(int adType) {
        if (mAdTypeList != null) {
            // The loop breaks right after remove, so the for-each iterator is never advanced after
            // the list changes. Only the first matching entry is removed.
            for (AdTypeBean adTypeBean : mAdTypeList) {
                if (adType == adTypeBean.adType) {
                    mAdTypeList.remove(adTypeBean);
                    break;
                }
            }
        }
    }

    /**
     * @Description: 获取概率
     */
    public int getAdType() {
        // ADVERT_NONE means no type is available. loadInterstitialAd has no case for it, so nothing loads.
        if (mAdTypeList != null && !mAdTypeList.isEmpty()) {
            // Only entries still in the list can be drawn. A null result counts the same as an
            // empty list.
            AdTypeBean typeBean = AdvertUtils.getAdvertByRate(mAdTypeList);
            if (typeBean == null)
                return AdConstant.ADVERT_NONE;
            return typeBean.adType;
        }
        return AdConstant.ADVERT_NONE;
    }

    /**
     * @Description: 加载插屏广告
     */
    public void loadInterstitialAd(int adType, ViewGroup adContainer) {
        switch (adType) {
            case AdConstant.ADVERT_HUAWEI:
                LogerUtils.d("加载华为插屏广告========================");
                removeAdType(adType);
                mBannerAdvert = new HuaWeiInterstitialAdvert(mContext, this);
                // The mContext passed to the constructor must be an Activity, or this cast throws
                // ClassCastException.
                mBannerAdvert.loadInterstitialAd((Activity) mContext, adContainer);
                break;
        }
    }

    /**
     * @Description: 销毁广告
     */
    public void destoryInterstitialAd() {

        if (mBannerAdvert != null) {
            mBannerAdvert.destoryInterstitialAd();
        }
    }

    public void onError() {
        // A retry has no container to pass on, so it loads with null. Example: with the list
        // [HUAWEI], the first load removes HUAWEI. If it then fails, getAdType returns
        // ADVERT_NONE, no case matches, and the chain stops.
        loadInterstitialAd(getAdType(), null);
    }

}
