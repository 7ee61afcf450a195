/*
 * Abstract base for one banner provider. BannerAdManager sets itself through setBannerAdManager
 * before it calls loadBannerAd, and subclasses supply both load variants and release.
 */
package com.tools.base.lib.advert.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tools.base.lib.advert.IAdvertType;

public abstract class BaseBannerAd implements IAdvertType {

    protected BannerAdManager mManager;
    protected ViewGroup mAdContainer;
    protected Context mContext;

    public void setBannerAdManager(BannerAdManager manager) {
        mManager = manager;
    }

    public abstract void loadBannerAd(ViewGroup adContainer);

    public abstract void loadBannerAd(ViewGroup adContainer, FrameLayout.LayoutParams params);

    public abstract void release();
}
