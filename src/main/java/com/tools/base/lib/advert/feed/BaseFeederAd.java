/*
 * Abstract base for one feed ad provider. It holds the manager, context and container for
 * subclasses, stores a position string through its getter and setter, and leaves both loadFeederAd
 * variants, with or without a size, to subclasses.
 */
package com.tools.base.lib.advert.feed;

import android.content.Context;
import android.view.ViewGroup;

import com.tools.base.lib.advert.IAdvertType;

public abstract class BaseFeederAd implements IAdvertType {

    protected FeederAdManager mManager;

    protected Context mContext;

    /**
     * 广告容器
     */
    protected ViewGroup mAdContainer;

    public void setFeederAdManager(FeederAdManager manager) {
        mManager = manager;
    }

    private String adposition;

    public String getAdposition() {
        return this.adposition;
    }

    public void setAdposition(String adposition) {
        this.adposition = adposition;
    }

    public abstract void loadFeederAd(ViewGroup adContainer);

    public abstract void loadFeederAd(ViewGroup adContainer, int with, int height);
}
