/*
 * Loads a reward video from the configured providers and falls back provider by provider. Each
 * attempt first removes the chosen type from the list. Unknown types and failures go through
 * onError, which draws again from what is left. A toast is shown once nothing remains or nothing
 * could be drawn.
 */
package com.tools.base.lib.advert.rewardvideo;

import android.content.Context;

import com.tools.base.lib.R;
import com.tools.base.lib.advert.AdConstant;
import com.tools.base.lib.advert.AdvertHelper;
import com.tools.base.lib.advert.AdvertUtils;
import com.tools.base.lib.advert.huawei.HuaWeiRewardVideoAdvert;
import com.tools.base.lib.bean.AdTypeBean;
import com.tools.base.lib.utils.ToastUtils;

import java.util.List;

/**
 * @Description: 激励视频广告控制
 */
public class RewardVideoAdManager {

    private Context mContext;
    private BaseRewardVideoAd mRewardVideoAd;
    /**
     * The list only shrinks, because every loadRewardVideoAd call removes its type first. That is
     * what ends the retry chain between onError and the default case.
     */
    private List<AdTypeBean> mAdTypeList;


    public RewardVideoAdManager(Context context) {
        mContext = context;
        initAdTypeList();
    }

    private void initAdTypeList() {
        // 3: reward video advert list
        mAdTypeList = AdvertHelper.getInstance().getAdTypeList(3);
    }

    /**
     *@Description: 移除本次没有展示的广告类型
     */
    public void removeAdType(int adType) {
        if (mAdTypeList != null) {
            // Breaking right after remove keeps the for-each iterator from being advanced after
            // the list changes. Only the first matching entry is dropped.
            for (AdTypeBean adTypeBean : mAdTypeList) {
                if (adType == adTypeBean.adType) {
                    mAdTypeList.remove(adTypeBean);
                    break;
                }
            }
        }
    }

    /**
     *@Description: 获取概率
     */
    public int getAdType() {
        if (mAdTypeList != null && !mAdTypeList.isEmpty()) {
            AdTypeBean typeBean = AdvertUtils.getAdvertByRate(mAdTypeList);
            if (typeBean == null)
                return AdConstant.ADVERT_NONE;
            return typeBean.adType;
        }
        return AdConstant.ADVERT_NONE;
    }
    /**
     *@Description: 广告出错，重新加载其他广告
     */
    public void onError() {
        // The empty check comes before drawing, so a run of retries ends in the failure toast and
        // never in another load. Example: with [7, HUAWEI] where 7 has no case, drawing 7 removes
        // it and hits default. onError then draws HUAWEI from [HUAWEI]. If that also fails, the
        // list is empty and the toast shows.
        if (mAdTypeList != null && !mAdTypeList.isEmpty()) {
            loadRewardVideoAd(getAdType());
        } else {
            ToastUtils.showLong(mContext,mContext.getString(R.string.reward_video_load_fail));
        }
    }

    public void loadRewardVideoAd(int adType) {
        // Removed before loading, so the retry through onError cannot pick this type again.
        removeAdType(adType);
        switch (adType) {
            case AdConstant.ADVERT_HUAWEI:
                mRewardVideoAd = new HuaWeiRewardVideoAdvert();
                // The manager is attached before the load so the provider already holds it when
                // loading starts.
                mRewardVideoAd.setRewardVideoAdManager(this);
                mRewardVideoAd.loadRewardVideoAd(mContext);
                break;
            case AdConstant.ADVERT_NONE:
                // no type could be drawn: nothing to retry
                ToastUtils.showLong(mContext, mContext.getString(R.string.reward_video_load_fail));
                break;
            default:
                // no provider of this type in the app: as a failed load
                onError();
                break;
        }
    }


}
