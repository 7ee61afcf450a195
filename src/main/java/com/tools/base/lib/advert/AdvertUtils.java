/*
 * Static helpers for loading ads and for picking an entry by weighted random draw. loadRewardAd
 * and loadInterstitialAd each build a new manager and let it choose its own type, and getAdType
 * splits evenly between two constants. Both getAdvertByRate overloads join the chosen weights, in
 * list order, into a colon-separated string and pass it to getPositionByRate. That method returns
 * a 1-based position, -1 when the weights sum to zero, or 0 when nothing matched or a weight is
 * not an integer. The overloads turn the position into a list index and return null for anything
 * outside the list.
 */
package com.tools.base.lib.advert;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tools.base.lib.advert.interstitial.InterstitialAdManager;
import com.tools.base.lib.advert.rewardvideo.RewardVideoAdManager;
import com.tools.base.lib.bean.AdConfigBean;
import com.tools.base.lib.bean.AdTypeBean;
import com.tools.base.lib.utils.ChannelUtils;

import java.util.List;
import java.util.Random;

public class AdvertUtils {


    /**
     * The manager is created fresh on every call and not returned, so the caller keeps no handle
     * to it after the load starts.
     */
    public static void loadRewardAd(Context mContext) {
        RewardVideoAdManager mRewardVideoAdManager = new RewardVideoAdManager(mContext);
        mRewardVideoAdManager.loadRewardVideoAd(mRewardVideoAdManager.getAdType());
    }

    /**
     * 是否允许直接下载app
     */
    public static boolean adCanDirectDownload() {
        // Returns false for one specific channel name from ChannelUtils and true for every other
        // channel, including a null one.
        return !TextUtils.equals(ChannelUtils.getChannel(), "channel_zhihuiyun");
    }

    public static int getAdType() {
        // nextInt(2) yields 0 or 1, so ADVERT_GDT and ADVERT_TOUTUAO are returned with equal odds.
        int type = new Random().nextInt(2) + 1;
        return type == 1 ? AdConstant.ADVERT_GDT : AdConstant.ADVERT_TOUTUAO;
    }

    public static InterstitialAdManager loadInterstitialAd(Activity mContext) {
        // Returns null when AdvertHelper reports that ads are off, so callers must check for null
        // before using the manager.
        if (!AdvertHelper.getInstance().isShowAd()) return null;
        InterstitialAdManager mInterstitialAdMgr = new InterstitialAdManager(mContext);
        mInterstitialAdMgr.loadInterstitialAd(mInterstitialAdMgr.getAdType(), null);
        return mInterstitialAdMgr;
    }

    /**
     * 根据广告实体进行权重计算
     */
    public static AdTypeBean getAdvertByRate(List<AdTypeBean> mAdvertList) {
        //计算出随机数范围
        String rangeString = null;
        // Builds a string such as "30:50:20", and the order of the tokens matches the list order
        // so that a drawn position maps straight back to an index.
        for (AdTypeBean mAdvertBean : mAdvertList) {
            rangeString = TextUtils.isEmpty(rangeString) ? mAdvertBean.showRate + "" : rangeString + ":" + mAdvertBean.showRate;
        }
        int rangePos = getPositionByRate(rangeString, mAdvertList.size());
        if (rangePos == -1) return null;
        // getPositionByRate counts from 1, so 0 (no match or a bad number) becomes -1 and falls
        // through to null.
        int listPos = rangePos - 1;
        if (listPos >= 0 && listPos < mAdvertList.size())
            return mAdvertList.get(listPos);
        else
            return null;
    }

    /**
     * 根据广告实体进行权重计算
     */
    public static AdConfigBean.DataBean.AdvertListBean.AdvertsBean getAdvertByRate(List<AdConfigBean.DataBean.AdvertListBean.AdvertsBean> mAdvertList, int rateType) {
        //计算出随机数范围
        if (mAdvertList == null || mAdvertList.isEmpty())
            return null;
        String rangeString = null;
        for (AdConfigBean.DataBean.AdvertListBean.AdvertsBean mAdvertBean : mAdvertList) {
            // rateType picks the weight getter: 0 showrate, 1 banner, 2 interstitial, 3 reward.
            switch (rateType) {
                case 0:
                    rangeString = TextUtils.isEmpty(rangeString) ? mAdvertBean.getShowrate() + "" : rangeString + ":" + mAdvertBean.getShowrate();
                    break;
                case 1:
                    rangeString = TextUtils.isEmpty(rangeString) ? mAdvertBean.getBannershowrate() + "" : rangeString + ":" + mAdvertBean.getBannershowrate();
                    break;
                case 2:
                    rangeString = TextUtils.isEmpty(rangeString) ? mAdvertBean.getInterstitalshowrate() + "" : rangeString + ":" + mAdvertBean.getInterstitalshowrate();
                    break;
                case 3:
                    rangeString = TextUtils.isEmpty(rangeString) ? mAdvertBean.getRewardshowrate() + "" : rangeString + ":" + mAdvertBean.getRewardshowrate();
                    break;
            }
        }
        int rangePos = getPositionByRate(rangeString, mAdvertList.size());
        if (rangePos == -1) return null;
        int listPos = rangePos - 1;
        if (listPos >= 0 && listPos < mAdvertList.size())
            return mAdvertList.get(listPos);
        else
            return null;
    }

    /**
     * Weighted draw over colon-separated integer weights, for example "30:50:20". The sum is 100,
     * rand falls in 1..100, and rand 45 passes the cumulative 30 but not 80, so the result is
     * position 2.
     */
    private static int getPositionByRate(String rangeString, int size) {
        try {
            int position = 0;
            //根据冒号分割权重
            String[] strRate = rangeString.split(":");
            // Only the first min(token count, size) weights take part, so extra tokens or extra
            // list entries are ignored.
            size = strRate.length <= size ? strRate.length : size;
            //计算范围
            int rangeMax = 0;
            for (int i = 0; i < size; i++) {
                rangeMax += Integer.parseInt(strRate[i]);
            }
            // Without this guard nextInt(0) would throw IllegalArgumentException, so a total
            // weight of zero means no pick.
            if (rangeMax == 0) return -1;
            int rand = new Random().nextInt(rangeMax) + 1;
            // The running total is recomputed from index 0 for each i, and the first bucket whose
            // cumulative weight reaches rand wins.
            for (int i = 0; i < size; i++) {
                int perMaxRate = 0;
                //累加某位置权重
                for (int j = 0; j <= i; j++) {
                    perMaxRate += Integer.parseInt(strRate[j]);
                }
                if (rand <= perMaxRate) {
                    position = i + 1;
                    break;
                }
            }
            return position;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Reached only after a weight fails to parse, and callers read this 0 as no selection.
        return 0;
    }
}
