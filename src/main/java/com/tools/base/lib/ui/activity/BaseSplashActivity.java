package com.tools.base.lib.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tools.base.lib.R;
import com.tools.base.lib.advert.AdConstant;
import com.tools.base.lib.advert.AdvertHelper;
import com.tools.base.lib.advert.LoadAdListener;
import com.tools.base.lib.advert.splash.SplashAdManager;
import com.tools.base.lib.bean.AdConfigBean;
import com.tools.base.lib.bean.AdErrorBean;
import com.tools.base.lib.retrofit.HttpRequestManager;
import com.tools.base.lib.utils.AppUtils;
import com.tools.base.lib.utils.ChannelUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The launch screen. On the first launch it asks the user to agree to the privacy policy and the user agreement
 * (each readable through {@link #toUserAgreementActivity(int)}); declining closes the app. Once agreed, for users
 * who are not VIP the ad configuration is fetched from the app server and handed to AdvertHelper (without an answer
 * the last saved one), then a splash ad shows when ads are on, and the screen ends in {@link #toHome()}.
 * initView is left to the subclass: this flow runs in onCreate after it.
 */
public abstract class BaseSplashActivity extends BaseActivity {

    private static final String PREFS_NAME = "splash";
    private static final String KEY_AGREED = "agreed_privacy";

    private SplashAdManager mSplashAdManager;

    public abstract void toHome();

    /** flag: 1 privacy policy, 2 user agreement. */
    public abstract void toUserAgreementActivity(int flag);

    public abstract boolean isVip();

    @Override
    protected int getLayoutView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadManager.showSuccess();
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_AGREED, false)) {
            showSplash();
            return;
        }
        View consent = findViewById(R.id.consentLayout);
        consent.setVisibility(View.VISIBLE);
        findViewById(R.id.privacyPolicy).setOnClickListener(v -> toUserAgreementActivity(1));
        findViewById(R.id.userAgreement).setOnClickListener(v -> toUserAgreementActivity(2));
        findViewById(R.id.disagree).setOnClickListener(v -> finish());
        findViewById(R.id.agree).setOnClickListener(v -> {
            prefs.edit().putBoolean(KEY_AGREED, true).apply();
            consent.setVisibility(View.GONE);
            showSplash();
        });
    }

    private void showSplash() {
        if (isVip()) {
            toHome();
            return;
        }
        HttpRequestManager.getAdConfig(AppUtils.getAppName(), AppUtils.getPackageName(), ChannelUtils.getChannel(),
                AppUtils.getVersionCode(this), AppUtils.getVersionName(this), new Observer<AdConfigBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AdConfigBean bean) {
                        AdvertHelper.getInstance().setAdConfigBean(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AdvertHelper.getInstance().setAdConfigBean(null);
                        showSplashAd();
                    }

                    @Override
                    public void onComplete() {
                        showSplashAd();
                    }
                });
    }

    private void showSplashAd() {
        if (!AdvertHelper.getInstance().isSplashAdShow()) {
            toHome();
            return;
        }
        mSplashAdManager = new SplashAdManager(this);
        loadSplashAd();
    }

    /** Tries the ad types in turn; when none is left (or none is set up) the app opens. */
    private void loadSplashAd() {
        int adType = mSplashAdManager.getAdType();
        if (adType == AdConstant.ADVERT_NONE) {
            toHome();
            return;
        }
        ViewGroup container = findViewById(R.id.splash_container);
        mSplashAdManager.loadSplashAd(adType, container, new LoadAdListener() {
            @Override
            public void fail(AdErrorBean adErrorBean) {
                mSplashAdManager.removeAdType(adType);
                loadSplashAd();
            }

            @Override
            public void sucess() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSplashAdManager != null) {
            mSplashAdManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSplashAdManager != null) {
            mSplashAdManager.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSplashAdManager != null) {
            mSplashAdManager.onStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mSplashAdManager != null) {
            mSplashAdManager.onRestart();
        }
    }
}
