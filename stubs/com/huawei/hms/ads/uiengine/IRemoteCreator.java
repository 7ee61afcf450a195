/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads.uiengine, not served here): makes the ad UI
 * engine's view delegates.
 */
package com.huawei.hms.ads.uiengine;

import android.os.Bundle;

import com.huawei.hms.ads.dynamic.IObjectWrapper;

public interface IRemoteCreator {
    IRemoteViewDelegate newRemoteViewDelegate(IObjectWrapper activity, String viewType, Bundle options);
}
