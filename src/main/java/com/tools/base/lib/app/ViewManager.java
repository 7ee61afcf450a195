package com.tools.base.lib.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities; BaseActivity adds each one on create and removes it on destroy.
 */
public class ViewManager {

    private static final ViewManager mInstance = new ViewManager();
    private final List<Activity> mActivityStack = new ArrayList<>();

    public static ViewManager getInstance() {
        return mInstance;
    }

    private ViewManager() {
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
