/*
 * Abstract base for one reward video provider. RewardVideoAdManager creates a subclass, calls
 * setRewardVideoAdManager and then loadRewardVideoAd with its context.
 */
package com.tools.base.lib.advert.rewardvideo;

import android.content.Context;

import com.tools.base.lib.advert.IAdvertType;

/**
 * @Description: 激励视频广告基类
 */
public abstract class BaseRewardVideoAd implements IAdvertType {

    protected Context mContext;
    /**
     * Null until setRewardVideoAdManager is called.
     */
    protected RewardVideoAdManager mManager;

    public void setRewardVideoAdManager(RewardVideoAdManager rewardVideoAdManager){
        mManager = rewardVideoAdManager;
    }

    /**
     * @Title: loadRewardVideoAd
     * @Description: 加载激励视频广告
     */
    public abstract void loadRewardVideoAd(Context context);


}
