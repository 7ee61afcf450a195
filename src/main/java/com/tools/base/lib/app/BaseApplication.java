package com.tools.base.lib.app;

import android.app.Application;

/**
 * Base of the app's Application: holds the running instance for code that has no Context at hand.
 */
public class BaseApplication extends Application {

    private static BaseApplication mInstance;

    public static BaseApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }
}
