/*
 * Stand-in for the HMS Ads kit (com.huawei.openalliance.ad.utils, not served here): readies a view
 * just set as an activity's content, so it fills the window and takes key events.
 */
package com.huawei.openalliance.ad.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {
    public static void setupView(View view, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
        }
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}
