/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads.uiengine, not served here): a view of the ad UI
 * engine shown in an activity, following that activity's life cycle.
 */
package com.huawei.hms.ads.uiengine;

import android.os.Bundle;

import com.huawei.hms.ads.dynamic.IObjectWrapper;

public interface IRemoteViewDelegate {
    IObjectWrapper getView();

    void onCreate(Bundle bundle);

    void setCallback(IPPSUiEngineCallback callback);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
