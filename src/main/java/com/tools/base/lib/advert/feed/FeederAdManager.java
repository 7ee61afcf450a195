/*
 * Keeps the context passed at construction and offers two loadFeederAd entry points, one of which
 * also takes a width and height.
 */
package com.tools.base.lib.advert.feed;

import android.content.Context;
import android.view.ViewGroup;

public class FeederAdManager {

    private BaseFeederAd mFeederAdvert;

    private Context mContext;

    public FeederAdManager(Context context) {
        mContext = context;
    }

    public void loadFeederAd(String position,int imagemode, ViewGroup adContainer) {

    }

    public void loadFeederAd(String position,int imagemode, ViewGroup adContainer, int with, int height) {

    }
}
