/*
 * Keeps the server's ad configuration and answers which ad provider to use and whether ads may
 * show at all. setAdConfigBean stores a config, splits its advert lists by position name into
 * three fields, and saves the config under "key_ad_config"; a null config, or a type lookup that
 * finds no splash list, reloads the saved copy instead. The type getters choose an entry from the
 * splash-position list for the requested format, and isShowAd combines the channel rule with the
 * config's showad switch.
 */
package com.tools.base.lib.advert;

import android.text.TextUtils;
import android.util.Log;

import com.tools.base.lib.app.BaseApplication;
import com.tools.base.lib.bean.AdConfigBean;
import com.tools.base.lib.bean.AdTypeBean;
import com.tools.base.lib.utils.AppUtils;
import com.tools.base.lib.utils.ChannelUtils;
import com.tools.base.lib.utils.DateUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.ObjectUtils;
import com.tools.base.lib.utils.ThreadUtils;
import com.tools.base.lib.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告投放规则辅助类
 */
public class AdvertHelper {

    public static final String AD_POSITION_SPLASH = "splash";
    public static final String AD_POSITION_BANNER = "banner";
    public static final String AD_POSITION_INTERSTITIAL = "interstitial";
    private static AdvertHelper mAdvertHelper = null;
    private AdConfigBean mConfigBean;
    /**
     * Set only by initData; stays null until a config containing that position has been applied.
     */
    private List<AdConfigBean.DataBean.AdvertListBean.AdvertsBean> mSplashAdBean;
    private List<AdConfigBean.DataBean.AdvertListBean.AdvertsBean> mBannerAdBean;
    private List<AdConfigBean.DataBean.AdvertListBean.AdvertsBean> mInterstitialAdBean;

    public static AdvertHelper getInstance() {
        if (mAdvertHelper == null) {
            synchronized (AdvertHelper.class) {
                if (mAdvertHelper == null) {
                    mAdvertHelper = new AdvertHelper();
                }
            }
        }
        return mAdvertHelper;
    }

    private AdvertHelper() {
    }

    /**
     * Type 0, 1, 2 and 3 select the splash, banner, interstitial and reward rate of each entry in
     * the splash-position list, leaving out entries whose rate is 0. Returns null when that list
     * is null or empty, and an empty list for any other type value.
     */
    public List<AdTypeBean> getAdTypeList(int type) {
        if (mSplashAdBean == null || mSplashAdBean.isEmpty()) return null;
        List<AdTypeBean> list = new ArrayList<>();
        for (int i = 0; i < mSplashAdBean.size(); i++) {
            AdConfigBean.DataBean.AdvertListBean.AdvertsBean bean = mSplashAdBean.get(i);
            switch (type) {
                case 0:
                    if (bean.getShowrate() != 0) {
                        LogerUtils.d("广告商名称=======splash========" + bean.getAdvertname() + ", showRate=========" + bean.getShowrate());
                        list.add(new AdTypeBean(bean.getAdverttype(), bean.getShowrate()));
                    }
                    break;
                case 1:
                    if (bean.getBannershowrate() != 0) {
                        LogerUtils.d("广告商名称=======banner========" + bean.getAdvertname() + ", showRate=========" + bean.getBannershowrate());
                        list.add(new AdTypeBean(bean.getAdverttype(), bean.getBannershowrate()));
                    }
                    break;
                case 2:
                    if (bean.getInterstitalshowrate() != 0) {
                        LogerUtils.d("广告商名称=======interstital========" + bean.getAdvertname() + ", showRate=========" + bean.getInterstitalshowrate());
                        list.add(new AdTypeBean(bean.getAdverttype(), bean.getInterstitalshowrate()));
                    }
                    break;
                case 3:
                    if (bean.getRewardshowrate() != 0) {
                        LogerUtils.d("广告商名称=======reward========" + bean.getAdvertname() + ", showRate=========" + bean.getRewardshowrate());
                        list.add(new AdTypeBean(bean.getAdverttype(), bean.getRewardshowrate()));
                    }
                    break;
            }
        }

        return list;
    }

    /**
     * 开屏广告
     */
    public int getSplashAdType() {
        // The format codes passed here match getAdTypeList's: 0 splash, 3 reward, 1 banner, 2
        // interstitial, and every getter reads the splash-position list.
        return getAdTypeByAdverts(mSplashAdBean, 0);
    }

    /**
     * 激励视频广告
     */
    public int getRewardsAdType() {
        return getAdTypeByAdverts(mSplashAdBean, 3);
    }


    /**
     * banner广告
     */
    public int getBannerAdType() {
        return getAdTypeByAdverts(mSplashAdBean, 1);
    }

    /**
     * 插屏类型
     */
    public int getInterstitialAdType() {
        return getAdTypeByAdverts(mSplashAdBean, 2);
    }

    /**
     * Unlike getSplashAdType, this never reloads saved data and returns ADVERT_NONE (-1), not a
     * default provider, when the list is missing or no entry comes back.
     */
    public int getSplashAdTypeRorFail() {
        if (mSplashAdBean == null) {
            return AdConstant.ADVERT_NONE;
        }

        AdConfigBean.DataBean.AdvertListBean.AdvertsBean adverts = AdvertUtils.getAdvertByRate(mSplashAdBean, 0);
        if (adverts != null) {
            return adverts.getAdverttype();
        }
        return AdConstant.ADVERT_NONE;
    }

    /**
     * A null list triggers one reload from saved data, after which the splash list is used. With
     * still no list, or when AdvertUtils.getAdvertByRate returns null, the result is
     * ADVERT_TOUTUAO (1001).
     */
    private int getAdTypeByAdverts(List<AdConfigBean.DataBean.AdvertListBean.AdvertsBean> adverts, int dataType) {
        if (adverts == null) {
            loadLocalData();
            adverts = mSplashAdBean;
        }
        int result = AdConstant.ADVERT_TOUTUAO;
        if (adverts != null) {
            AdConfigBean.DataBean.AdvertListBean.AdvertsBean bean = AdvertUtils.getAdvertByRate(adverts, dataType);
            if (bean == null) return AdConstant.ADVERT_TOUTUAO;
            result = bean.getAdverttype();
        }
        return result;
    }

    public void setAdConfigBean(AdConfigBean configBean) {
        if (configBean == null) {
            // A null argument replaces the current state with whatever loadLocalData reads back
            // from storage.
            loadLocalData();
            return;
        }
        this.mConfigBean = configBean;
        initData(configBean);
        // Saving runs on a background thread after the fields are set, so this call does not wait
        // for storage; loadLocalData reads the same key back.
        ThreadUtils.startThread(() -> ObjectUtils.saveObject("key_ad_config", configBean));
    }

    /**
     * 非华为渠道默认都展示广告
     * 华为渠道：安装时间一天后再展示广告
     */
    public boolean isShowAdWithHuaWeiChannel(String channelName) {
        // Every channel other than "channel_zhihuiyun" shows ads at once.
        if (!TextUtils.equals(channelName, "channel_zhihuiyun")) return true;
        // 华为渠道判断
        boolean isAutoTime = AppUtils.isTimeAutomatic(BaseApplication.getInstance());
        // Without automatic time, the device clock is not used at all and ads stay hidden for this
        // channel.
        if (!isAutoTime) {
            Log.d("ad_debug", "不是自动同步时间================================");
            // 不是自动同步时间，不显示广告
            return false;
        }
        // 获取安装时间
        String time = AppUtils.getAppInstallTime(BaseApplication.getInstance());
        // 安装时间的后一天
        String tempTime = TimeUtils.addDate(time, 1);
        Log.d("ad_debug", "tempTime===================="+tempTime);
        // Ads show only when the current date is after the install time plus one day, as
        // TimeUtils.afterTime judges it.
        if (TimeUtils.afterTime(DateUtils.getCurrentDate(), tempTime)) {
            return true;
        }
        return false;
    }

    /**
     * 开屏广告是否展示
     */
    public boolean isSplashAdShow() {
        return isShowAd();
    }

    public boolean isShowAd() {
        String channel = ChannelUtils.getChannel();
        if (TextUtils.equals(channel, "channel_zhihuiyun") && !isShowAdWithHuaWeiChannel(channel)) return false;
        // With no config, no data, or showad equal to 0 (AdConstant.AD_SWITCH_OPEN), ads are
        // shown; any other showad value hides them.
        return mConfigBean == null || mConfigBean.getData() == null || mConfigBean.getData().getShowad() == 0;
    }

    /**
     * 重新设置广告投放规则
     */
    public void resetAdvertData() {
        // Rebuilds the three position lists from the current config; with no config, all three
        // become null.
        initData(mConfigBean);
    }

    private void initData(AdConfigBean configBean) {
        if (configBean == null || configBean.getData() == null || configBean.getData().getAdvertList() == null) {
            mSplashAdBean = null;
            mBannerAdBean = null;
            mInterstitialAdBean = null;
            return;
        }

        List<AdConfigBean.DataBean.AdvertListBean> advertList = configBean.getData().getAdvertList();

        // A position missing from the list keeps its previous value, and a repeated position ends
        // with the last entry's adverts. Each list is copied into a new ArrayList, so later adds
        // or removes on the config bean's lists do not change these fields.
        for (AdConfigBean.DataBean.AdvertListBean advertListBean : advertList) {
            switch (advertListBean.getAdposition()) {
                case AD_POSITION_SPLASH:
                    mSplashAdBean = new ArrayList<>(advertListBean.getAdverts());
                    break;
                case AD_POSITION_BANNER:
                    mBannerAdBean = new ArrayList<>(advertListBean.getAdverts());
                    break;
                case AD_POSITION_INTERSTITIAL:
                    mInterstitialAdBean = new ArrayList<>(advertListBean.getAdverts());
                    break;
            }
        }
    }

    private void loadLocalData() {
        // Sets mConfigBean as well as the lists, so isShowAd also sees the saved config.
        mConfigBean = (AdConfigBean) ObjectUtils.getObject("key_ad_config");
        initData(mConfigBean);
    }
}
