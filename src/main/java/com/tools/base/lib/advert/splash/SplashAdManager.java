/*
 * Chooses a splash ad provider from the configured splash list, loads it into a container and
 * relays the activity lifecycle to it. A type with no case is reported to the caller's
 * LoadAdListener as a failure. The canJump flag lets next go to the home screen only on its second
 * call. A first call just arms the flag.
 */
package com.tools.base.lib.advert.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.tools.base.lib.advert.AdConstant;
import com.tools.base.lib.advert.AdvertHelper;
import com.tools.base.lib.advert.AdvertUtils;
import com.tools.base.lib.advert.LoadAdListener;
import com.tools.base.lib.advert.huawei.HuaWeiSplashAdvert;
import com.tools.base.lib.bean.AdErrorBean;
import com.tools.base.lib.bean.AdTypeBean;
import com.tools.base.lib.ui.activity.BaseSplashActivity;

import java.util.List;

public class SplashAdManager {
	
	private List<AdTypeBean> mAdTypeList;
	private BaseSplashActivity mActivity;
	public BaseSplashAd mSplashAd;
	/**
	 * Set by the first next call or by setCanJump. Once it is true, next navigates home.
	 */
	public boolean canJump = false;
	public LoadAdListener mLoadListener;
	
	public SplashAdManager(BaseSplashActivity activity) {
		initAdTypeList();
		mActivity = activity;
	}
	
	public void initAdTypeList() {
		// 0: splash advert list
		mAdTypeList = AdvertHelper.getInstance().getAdTypeList(0);
	}

	public void loadSplashAd(int adType, ViewGroup splash_container, LoadAdListener loadListener){
		// The listener is stored before loading so the provider created below can reach it through
		// the manager.
		mLoadListener = loadListener;
		switch (adType) {
			case AdConstant.ADVERT_HUAWEI:
				mSplashAd = new HuaWeiSplashAdvert();
				mSplashAd.setSplashAdManager(this);
				mSplashAd.loadAd(mActivity, splash_container);
				break;
			default:
				// no provider of this type in the app: reported as a failed load
				loadListener.fail(new AdErrorBean(AdConstant.ADVERT_NONE, "no advert of type " + adType));
				break;
		}
	}

	public int getAdType() {
		if (mAdTypeList == null || mAdTypeList.isEmpty()) return AdConstant.ADVERT_NONE;
		AdTypeBean typeBean = AdvertUtils.getAdvertByRate(mAdTypeList);
		if (typeBean == null) return AdConstant.ADVERT_NONE;
		return typeBean.adType;
	}

	public void removeAdType(int adType) {
		if (mAdTypeList != null) {
			for (AdTypeBean adTypeBean : mAdTypeList) {
				if (adType == adTypeBean.adType) {
					mAdTypeList.remove(adTypeBean);
					break;
				}
			}
		}
	}
	
	/**
	 * @Description: 跳转到主页面
	 */
	public void toHome(){
		if (mActivity != null){
			mActivity.toHome();
		}
	}

	public void next(Activity activity) {
		// Nothing happens while no ad has been loaded, and canJump is left unchanged.
		if (mSplashAd == null) return;
		// Example: with canJump false, the first next sets it to true, and the second next calls
		// mSplashAd.toHome. If setCanJump(true) was called beforehand, the first next navigates.
		if(canJump){
			mSplashAd.toHome();
		} else {
			canJump = true;
		}
	}


	public void onPause() {
		// Each forwarder checks mSplashAd for null, so these are safe to call before any ad has
		// loaded.
		if (mSplashAd != null) {
			mSplashAd.onPause();
		}
	}

	public void onResume() {
		if (mSplashAd != null) {
			mSplashAd.onResume();
		}
	}

	public void onStop() {
		if (mSplashAd != null) {
			mSplashAd.onStop();
		}
	}

	public void onRestart() {
		if (mSplashAd != null) {
			mSplashAd.onRestart();
		}
	}

	public void setCanJump(boolean canJump){
		this.canJump = canJump;
	}
}
