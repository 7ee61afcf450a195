/*
 * Abstract base for one splash ad provider, driven by SplashAdManager. The manager attaches
 * itself, calls loadAd with the splash activity and container, and forwards the activity lifecycle
 * to the no-op hooks, which subclasses may override. toHome hands navigation back to the activity.
 */
package com.tools.base.lib.advert.splash;

import android.view.ViewGroup;

import com.tools.base.lib.advert.IAdvertType;
import com.tools.base.lib.ui.activity.BaseSplashActivity;

/**
 * @Description: 开屏广告基类
 */
public abstract class BaseSplashAd implements IAdvertType {

    public static final int SHOW_TIME = 3000;

    public BaseSplashActivity mActivity;
    /**
     * Starts at 0 and is not changed in this class.
     */
    public long fetchSplashADTime = 0;
    public SplashAdManager manager;

    public void setSplashAdManager(SplashAdManager manager){
        this.manager = manager;
    }

    /**
     * @Title: loadAd
     * @Description: 加载开屏广告
     */
    public abstract void loadAd(BaseSplashActivity activity, ViewGroup container);

    /**
     * @Title: loadComplete
     * @Description: 刷新成功
     */
    public abstract void loadComplete();

    public abstract void loadFail();

    /**
     * The four lifecycle hooks do nothing unless a subclass overrides them.
     */
    protected void onResume(){}

    protected void onStop(){}

    protected void onPause(){}

    protected void onRestart(){}

    /**
     * @Title: toHome
     * @Description: 跳转到主页面
     */
    public void toHome(){
        // mActivity is not set in this class, so toHome does nothing until a subclass assigns it.
        if (mActivity != null){
            mActivity.toHome();
        }
    }


}
