/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads, not served here). The ad UI engine lives in the
 * ad service's own app, which is not rebuilt: there is no engine to load, so no creator.
 */
package com.huawei.hms.ads;

import android.content.Context;

import com.huawei.hms.ads.uiengine.IRemoteCreator;

public class UiEngineLoader {
    public static IRemoteCreator getRemoteCreator(Context context) {
        return null;
    }
}
