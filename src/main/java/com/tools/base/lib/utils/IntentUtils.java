package com.tools.base.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity, optionally with a Bundle under a key (read back with getBundleExtra(key)).
 */
public class IntentUtils {

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle, String key) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtra(key, bundle);
        // A non-Activity context has no task to start into.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
