/*
 * Hosts a view supplied by a remote UI engine inside an activity. onCreate parses the "content"
 * extra, gets a creator from UiEngineLoader, and applies window mode, window attributes and
 * orientation from intent extras. It then builds a remote view delegate from the file path and
 * content, and posts a task that attaches the delegate's view. After that, the activity's
 * lifecycle callbacks are forwarded to the delegate, with failures logged and swallowed, and the
 * delegate can close the activity by calling back with "notify_finish". If no creator is returned
 * or delegate setup throws, the activity finishes at once.
 */
package com.huawei.openalliance.ad.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hms.ads.AdLogger;
import com.huawei.hms.ads.UiEngineLoader;
import com.huawei.hms.ads.dynamic.ObjectWrapper;
import com.huawei.hms.ads.uiengine.IPPSUiEngineCallback;
import com.huawei.hms.ads.uiengine.IRemoteCreator;
import com.huawei.hms.ads.uiengine.IRemoteViewDelegate;
import com.huawei.openalliance.ad.constant.PackageConstants;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.utils.JsonUtil;
import com.huawei.openalliance.ad.utils.SafeIntent;
import com.huawei.openalliance.ad.utils.UiThreadUtil;
import com.huawei.openalliance.ad.utils.ViewUtil;

import java.lang.ref.WeakReference;

/**
 * 承载远程UI引擎视图的Activity
 */
public class UiengineStubActivity extends BaseActivity {
    private static final String TAG = "UiengineStubActivity";

    /**
     * Assigned only in onCreate when a creator exists, and null otherwise, so every lifecycle
     * forwarder checks it before calling.
     */
    private IRemoteViewDelegate remoteViewDelegate;

    /**
     * Set by plugRemoteView inside the posted task; stays null if the delegate is absent or
     * getView throws, and is then passed to ViewUtil.setupView as null.
     */
    private View remoteView;

    private boolean hasPaused = false;

    private static AdContentData contentData;

    /**
     * Callback stub handed to the delegate; it holds the activity only weakly, so once the
     * activity is collected, incoming results are dropped.
     */
    private static class RemoteCallbackListener extends IPPSUiEngineCallback.Stub {

        private WeakReference<UiengineStubActivity> activityRef;

        public RemoteCallbackListener(UiengineStubActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCallResult(String methodName, Bundle data) {
            AdLogger.debug(TAG, "onCallResult method: %s", methodName);
            UiengineStubActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            // Only "notify_finish" has an effect; every other method name is ignored.
            switch (methodName) {
                case "notify_finish":
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs after the delegate has been created, given its onCreate bundle and its callback,
     * because onCreate posts this only after those steps succeed. A throw is logged by class name
     * and leaves the content view unchanged.
     */
    private void plugRemoteView() {
        try {
            if (remoteViewDelegate != null) {
                this.remoteView = (View) ObjectWrapper.unwrap(remoteViewDelegate.getView());
                setContentView(this.remoteView);
            }
        } catch (Throwable th) {
            AdLogger.info(TAG, "plugRemoteView " + th.getClass().getSimpleName());
        }
    }

    /**
     * Acts only when the "needReset" extra is true. It runs after applyWindowMode, so a supplied
     * "flags" or cutout value overwrites what that method set, including fullscreen and
     * translucent navigation.
     */
    private void applyWindowParams(Intent intent) {
        String msg = null;
        try {
            if (intent.getBooleanExtra("needReset", false)) {
                Window window = getWindow();
                if (window == null) {
                    msg = "window is null";
                } else {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // Flags are replaced wholesale, not merged; when the extra is absent, the
                    // current flags are the default, so only the translucent-status OR below can
                    // change them.
                    layoutParams.flags = intent.getIntExtra("flags", window.getAttributes().flags);
                    // Translucent status is forced on for any package name that
                    // PackageConstants.contains rejects, regardless of the "flags" extra.
                    if (!PackageConstants.contains(getPackageName())) {
                        layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                    }
                    // notch
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        layoutParams.layoutInDisplayCutoutMode =
                                intent.getIntExtra("layoutInDisplayCutoutMode", window.getAttributes().layoutInDisplayCutoutMode);
                    }
                    window.setAttributes(layoutParams);
                    window.setNavigationBarColor(intent.getIntExtra("navigationBarColor", window.getNavigationBarColor()));
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        decorView.setSystemUiVisibility(intent.getIntExtra("systemUiVisibility",
                                decorView.getSystemUiVisibility()));
                    } else {
                        msg = "decorView is null";
                    }
                }
            } else {
                msg = "not need reset";
            }
        } catch (Throwable th) {
            // The early return skips the summary message below, so only the exception class is
            // logged.
            AdLogger.info(TAG, "inherit err: %s", th.getClass().getSimpleName());
            return;
        }
        if (msg != null) {
            AdLogger.info(TAG, msg);
        }
    }

    private static void setContentData(AdContentData adContentData) {
        contentData = adContentData;
    }

    /**
     * windowMode serves as both value and mask, so only those bits change. With the default
     * FLAG_FULLSCREEN, fullscreen is switched on; an extra of 0 gives mask 0 and changes nothing.
     * Translucent navigation is added either way.
     */
    private void applyWindowMode(Intent intent) {
        // 默认1024全屏
        int windowMode = intent.getIntExtra("windowMode", WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(windowMode, windowMode);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                // 竖屏时内容延伸到刘海短边区域
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(attributes);
            }
        } catch (Throwable th) {
            Log.w(TAG, "set CutoutMode error:" + th.getClass().getSimpleName());
        }
    }

    private void destroyRemoteView() {
        try {
            if (remoteViewDelegate != null) {
                remoteViewDelegate.onDestroy();
            }
        } catch (Throwable th) {
            AdLogger.info(TAG, "onDestroy failed: " + th.getClass().getSimpleName());
        }
    }

    /**
     * Falls back to SCREEN_ORIENTATION_UNSPECIFIED when the extra is missing; a failure is only
     * logged as a warning.
     */
    private void setScreenOrientation(Intent intent) {
        try {
            setRequestedOrientation(intent.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        } catch (Throwable th) {
            AdLogger.warn(TAG, "setScreenOrientation err: %s", th.getClass().getSimpleName());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        final SafeIntent safeIntent = new SafeIntent(getIntent());
        super.onCreate(bundle);
        AdLogger.debug(TAG, "onCreate");
        // The raw JSON string is kept and later passed unchanged to the delegate, while the parsed
        // object goes to the static field.
        String contentStr = safeIntent.getStringExtra("content");
        setContentData(JsonUtil.fromJson(contentStr, AdContentData.class));
        IRemoteCreator creator = UiEngineLoader.getRemoteCreator(getApplicationContext());
        if (creator != null) {
            // Window setup runs before the delegate exists and before any content view is set. The
            // order mode, then params, then orientation matters, because params can overwrite what
            // mode set.
            applyWindowMode(safeIntent);
            applyWindowParams(safeIntent);
            setScreenOrientation(safeIntent);
            Bundle delegateBundle = new Bundle();
            // The delegate receives only these two extras; viewType is passed separately to the
            // creator.
            delegateBundle.putString("filePath", safeIntent.getStringExtra("filePath"));
            delegateBundle.putString("content", contentStr);
            try {
                // If the creator returns null, the next line throws, and the catch below finishes
                // the activity.
                remoteViewDelegate = creator.newRemoteViewDelegate(ObjectWrapper.wrap(this), safeIntent.getStringExtra("viewType"), null);
                remoteViewDelegate.onCreate(delegateBundle);
                remoteViewDelegate.setCallback(new RemoteCallbackListener(this));
                // plugRemoteView and setupView run in the same posted task, so setupView sees the
                // remoteView just assigned rather than a stale value.
                UiThreadUtil.post(new Runnable() {

                    @Override
                    public void run() {
                        plugRemoteView();
                        ViewUtil.setupView(remoteView, UiengineStubActivity.this);
                    }
                });
            } catch (Throwable th) {
                // Any failure in creating or initialising the delegate ends the activity;
                // remoteViewDelegate may still be non-null here, so later forwarders can still
                // reach it.
                AdLogger.info(TAG, "create remoteViewDelegate err: %s", th.getClass().getSimpleName());
                finish();
            }
        } else {
            AdLogger.debug(TAG, "remoteCreator is null");
            // Finishes without setting any content view or delegate; the lifecycle forwarders then
            // do nothing.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdLogger.debug(TAG, "onDestroy");
        // Called after super.onDestroy, so the delegate is torn down last.
        destroyRemoteView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdLogger.debug(TAG, "onPause");
        // Set on the first pause and never cleared here; it is only reported in the onRestart and
        // onResume logs.
        hasPaused = true;
        try {
            if (remoteViewDelegate != null) {
                remoteViewDelegate.onPause();
            }
        } catch (Throwable th) {
            AdLogger.info(TAG, "onPause " + th.getClass().getSimpleName());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AdLogger.debug(TAG, "onRestart, hasPause= %s", hasPaused);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdLogger.debug(TAG, "onResume, hasPause= %s", hasPaused);
        try {
            if (remoteViewDelegate != null) {
                remoteViewDelegate.onResume();
            }
        } catch (Throwable th) {
            AdLogger.info(TAG, "onResume " + th.getClass().getSimpleName());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (remoteViewDelegate != null) {
                remoteViewDelegate.onStart();
            }
        } catch (Throwable th) {
            AdLogger.info(TAG, "onStart " + th.getClass().getSimpleName());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdLogger.debug(TAG, "onStop");
        try {
            if (remoteViewDelegate != null) {
                remoteViewDelegate.onStop();
            }
        } catch (Throwable th) {
            AdLogger.info(TAG, "onStop " + th.getClass().getSimpleName());
        }
    }
}
