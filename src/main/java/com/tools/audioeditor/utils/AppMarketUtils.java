package com.tools.audioeditor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tools.audioeditor.R;
import com.tools.base.lib.utils.ToastUtils;

/**
 * Opens the app's page in the phone's app store (the rating prompt of the player screen).
 */
public class AppMarketUtils {

    public static void openAppMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(context, R.string.no_app_market);
        }
    }
}
