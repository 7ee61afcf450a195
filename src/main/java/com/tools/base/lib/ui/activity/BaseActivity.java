/*
 * Ties each screen to app-wide services for its lifetime. onCreate registers the screen with
 * ViewManager, sets the layout, wraps the layout's root in a LoadManager and styles the status
 * bar. It then joins the RxBus if asked, before handing over to initView. onDestroy undoes these
 * registrations and disposes the subscriptions added through addDisposable.
 */
package com.tools.base.lib.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.threshold.rxbus2.RxBus;
import com.tools.base.lib.R;
import com.tools.base.lib.app.ViewManager;
import com.tools.base.lib.ui.LoadManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every screen: sets the layout of getLayoutView(), the status bar, then calls initView inside onCreate.
 * Screens whose registerRxBus() is true receive their @RxSubscribe events while they exist.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected LoadManager loadManager;
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before initView, so subclasses can use it there.
        mContext = this;
        ViewManager.getInstance().addActivity(this);
        setContentView(getLayoutView());
        // The android.R.id.content view holds what setContentView added, so child 0 is the root of
        // getLayoutView(). This line must therefore come after setContentView.
        loadManager = new LoadManager(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        initImmersionBar();
        if (registerRxBus()) {
            // Registration happens before initView, so events posted during setup already reach
            // the screen.
            RxBus.getDefault().register(this);
        }
        initView(savedInstanceState);
    }

    protected abstract int getLayoutView();

    protected abstract void initView(Bundle savedInstanceState);

    public void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            // Pads the content for the system bars and fills the status bar with titleBarColor,
            // using light status bar icons.
            ImmersionBar.with(this).fitsSystemWindows(true, R.color.titleBarColor).statusBarDarkFont(false).init();
        }
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Must give the same answer in onCreate and onDestroy, or registering and unregistering fall
     * out of step.
     */
    protected boolean registerRxBus() {
        return false;
    }

    /**
     * Disposed when the screen is destroyed.
     */
    protected void addDisposable(Disposable disposable) {
        // Created on first use, so a screen that never adds a subscription never allocates one.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerRxBus()) {
            RxBus.getDefault().unregister(this);
        }
        if (mCompositeDisposable != null) {
            // clear() disposes every added subscription and leaves the container usable.
            mCompositeDisposable.clear();
        }
        // Removed last, after the bus and the subscriptions are released.
        ViewManager.getInstance().removeActivity(this);
    }
}
