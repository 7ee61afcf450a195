/*
 * Abstract base for one interstitial ad provider. InterstitialAdManager creates a subclass, calls
 * one of the two loadInterstitialAd overloads on it and later calls destoryInterstitialAd.
 * Subclasses keep the container, context and manager in the protected fields.
 */
package com.tools.base.lib.advert.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.tools.base.lib.advert.IAdvertType;

/**
 * @Description: 插屏广告基类
 */
public abstract class BaseInterstitialAd implements IAdvertType {

    protected ViewGroup mAdContainer;
    protected Context mContext;
    /**
     * Null until setInterstitialAdManager is called; subclasses reach the manager through this
     * field.
     */
    protected InterstitialAdManager mManager;

    public void setInterstitialAdManager(InterstitialAdManager interstitialAdManager) {
        mManager = interstitialAdManager;
    }

    /**
     * @Title: loadInterstitialAd
     * @Description: 加载插屏广告
     */
    public abstract void loadInterstitialAd(Activity mActivity, ViewGroup adContainer);

    public abstract void loadInterstitialAd(Activity mActivity, ViewGroup adContainer, String adId);

    /**
     * @Title: destoryInterstitialAd
     * @Description: 销毁广告
     */
    public abstract void destoryInterstitialAd();


}
