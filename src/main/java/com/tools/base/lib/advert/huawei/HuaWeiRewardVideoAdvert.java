/*
 * Loads an HMS reward ad and shows it as soon as it has loaded. When the user earns the reward,
 * the count in SettingUtils goes up and a RewardAdEvent is posted on RxBus for whoever is waiting.
 * A load failure is logged and passed to the inherited manager.
 */
package com.tools.base.lib.advert.huawei;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.threshold.rxbus2.RxBus;
import com.tools.base.lib.advert.AdConstant;
import com.tools.base.lib.advert.rewardvideo.BaseRewardVideoAd;
import com.tools.base.lib.event.RewardAdEvent;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SettingUtils;
import com.tools.base.lib.utils.SpecialAdvertUtils;

/**
 * 华为激励视频广告：看完视频记一次，获得免费使用次数
 */
public class HuaWeiRewardVideoAdvert extends BaseRewardVideoAd {
    private static final String AD_ID_TEST = "YOUR_AD_ID";

    @Override
    public void loadRewardVideoAd(Context context) {
        // The context is kept for show() below, which casts it to Activity, so callers must pass
        // an Activity.
        mContext = context;
        RewardAd rewardAd = new RewardAd(context, AD_ID_TEST);
        AdParam adParam = new AdParam.Builder().setNonPersonalizedAd(SpecialAdvertUtils.nonPersonalizedAd()).build();
        rewardAd.loadAd(adParam, new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                rewardAd.show((Activity) mContext, new RewardAdStatusListener() {
                    @Override
                    public void onRewarded(Reward reward) {
                        // The count is raised before the event is posted.
                        SettingUtils.addPlayRewardVideoCount();
                        RxBus.getDefault().post(new RewardAdEvent());
                    }
                });
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                LogerUtils.d("华为激励视频广告请求失败======code======" + errorCode);
                // The error code is logged, then mManager, which is inherited, is told of the
                // failure.
                mManager.onError();
            }
        });
    }

    @Override
    public int getAdvertType() {
        return AdConstant.ADVERT_HUAWEI;
    }
}
