/*
 * Picks a banner provider by weighted random draw and loads it into a container. The constructor
 * fetches the weighted type list from AdvertHelper, and getAdType draws from that list through
 * AdvertUtils.getAdvertByRate. loadBannerAd clears the container and stores it together with its
 * layout params. onError later reuses that stored container to draw again from the types that
 * remain.
 */
package com.tools.base.lib.advert.banner;

import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tools.base.lib.advert.AdConstant;
import com.tools.base.lib.advert.AdvertHelper;
import com.tools.base.lib.advert.AdvertUtils;
import com.tools.base.lib.advert.huawei.HuaWeiBannerAdvert;
import com.tools.base.lib.bean.AdTypeBean;
import com.tools.base.lib.utils.DensityUtil;
import com.tools.base.lib.utils.ScreenUtils;

import java.util.List;

public class BannerAdManager {

    private ViewGroup adContainer;

    private List<AdTypeBean> mAdTypeList;

    private BaseBannerAd mBannerAdvert;

    private FrameLayout.LayoutParams adParams;

    private Context mContext;

    public BannerAdManager(Context context) {
        initAdTypeList();
        mContext = context;
    }

    private void initAdTypeList() {
        mAdTypeList = AdvertHelper.getInstance().getAdTypeList(1);
    }

    /**
     * 获取广告类型，根据广告比率随机
     */
    public int getAdType() {
        // ADVERT_NONE means no type could be drawn, because the list is empty or all weights are zero.
        if (mAdTypeList == null || mAdTypeList.isEmpty())
            return AdConstant.ADVERT_NONE;
        AdTypeBean mAdvertBean = AdvertUtils.getAdvertByRate(mAdTypeList);
        if (mAdvertBean == null)
            return AdConstant.ADVERT_NONE;
        else
            return mAdvertBean.adType;
    }

    /**
     * The loop breaks right after the removal, which avoids a ConcurrentModificationException from
     * the for-each iterator, so only the first entry of that type is dropped.
     */
    public void removeAdType(int adType) {
        if (mAdTypeList == null) return;
        for (AdTypeBean adTypeBean : mAdTypeList) {
            if (adType == adTypeBean.adType) {
                mAdTypeList.remove(adTypeBean);
                break;
            }
        }
    }

    public void loadBannerAd(int adType, ViewGroup adContainer, FrameLayout.LayoutParams adParams) {
        // The container is emptied even for types the switch does not handle, so an unmatched type
        // leaves it blank.
        adContainer.removeAllViews();

        this.adContainer = adContainer;
        this.adParams = adParams;
        switch (adType) {
            case AdConstant.ADVERT_HUAWEI:
                // Huawei is removed before loading, so a retry through onError cannot draw Huawei
                // again and works through the remaining types.
                removeAdType(adType);
                mBannerAdvert = new HuaWeiBannerAdvert(mContext);
                mBannerAdvert.setBannerAdManager(this);
                mBannerAdvert.loadBannerAd(adContainer, adParams);
                break;
        }
    }

    /**
     * 返回标准banner尺寸布局参数 640*100
     */
    public FrameLayout.LayoutParams getNormalBannerLayoutParams() {
        Point point = ScreenUtils.getScreenSize(mContext);
        // Height is width / 6.4, the 640×100 ratio, so a width of 1080 px gives Math.round(168.75)
        // = 169 px.
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
    }

    /**
     * 返回标准带Margin的banner尺寸布局参数 640*100
     */
    public FrameLayout.LayoutParams getMarginBannerLayoutParams(int margin) {
        Point point = ScreenUtils.getScreenSize(mContext);
        // margin is in dp and applies to both sides. Subtracting it before the division keeps the
        // 640×100 ratio on the narrower width.
        int ScreenWidth = point.x - DensityUtil.dip2px(mContext, margin * 2);
        return new FrameLayout.LayoutParams(ScreenWidth, Math.round(ScreenWidth / 6.4f));
    }

    public void release() {
        if (mBannerAdvert != null)
            mBannerAdvert.release();
    }

    /**
     * Must follow a loadBannerAd call, because it reuses the container and params stored there.
     */
    public void onError(){
        loadBannerAd(getAdType(), adContainer, adParams);
    }
}
