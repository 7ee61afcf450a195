/*
 * Static setup entry point. initContext records the application context, and
 * initDeviceProtectedStorageContext registers the direct-boot storage context and then initializes
 * the SP store. initRestClient starts NetworkKit and sets its options. The is...Init checks read
 * the shared initStatus, and notifyDirectBootComplete marks AppContext ready.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.init;

import android.content.Context;

import com.huawei.hms.audioeditor.common.network.http.ability.component.exception.MessageRuntimeException;
import com.huawei.hms.audioeditor.common.network.http.ability.component.store.sp.SPStoreUtil;
import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.sdk.text.StringBuilders;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;
import com.huawei.hms.network.NetworkKit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HVIAbilitySDK ，提供网络连接框架和设备存储能力
 *
 */
public final class HVIAbilitySDK {
    /**
     * The constant TAG.
     */
    private static final String TAG = "HVIAbilitySDK";
    private static final String NET_WORK_KIT_IPV6_ENABLE_KEY = "enable_ipv6_preferred";
    /**
     * Package-visible so that NetworkInitCallback can report the NetworkKit result into the same
     * status object.
     */
    static InitStatus initStatus = new InitStatus();
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_TIME = 10;

    /**
     * Init context.
     *
     * @param context the context
     */
    public static void initContext(Context context) {
        if (context == null) {
            throw new MessageRuntimeException("invalid app context, it is null...");
        }

        Context appContext = context.getApplicationContext();
        // Without an application context only the files directory path is stored, and the context
        // is not marked initialized, so isContextInit keeps returning false.
        if (appContext == null) {
            AppContext.setFilesDirPath(context.getFilesDir().getPath());
        } else {
            AppContext.setContext(appContext);
            initStatus.markContextInitialized();
        }
    }

    /**
     * Init context.
     *
     * @param context the context with directBoot
     */
    public static void initDeviceProtectedStorageContext(Context context) {
        if (context == null) {
            throw new MessageRuntimeException("HVIAbility SDK not init correctly," +
                    "DeviceProtectedStorageContext is null");
        }

        // The storage context is registered before SPStoreUtil.init runs, and that order is kept
        // here.
        AppContext.initDeviceProtectedStorageContext(context);
        SPStoreUtil.init();
    }

    /**
     * Init rest client.
     */
    public static void initRestClient(Context context) {
        // The init result arrives later through NetworkInitCallback; the options below are set
        // straight after this call without waiting for it.
        NetworkKit.init(context, new NetworkInitCallback());
        JSONObject jsonObject = new JSONObject();
        try {
            // If the put fails, the error is logged and an object without the key is still passed
            // to setOptions.
            jsonObject.put(NET_WORK_KIT_IPV6_ENABLE_KEY, true);
        } catch (JSONException e) {
            SmartLog.e(TAG, StringBuilders.newBuilder("initRestClient ipv6 error： ").append(e.getMessage()).toString() );
        }
        String jsonString = jsonObject.toString();
        NetworkKit.getInstance().setOptions(jsonString);
    }

    /**
     * Check context is init.
     *
     * @return true if context has initialized
     */
    public static boolean isContextInit() {
        return initStatus.isContextInitialized();
    }

    /**
     * Check rest client is init.
     *
     * @return true if rest client has initialized
     */
    public static boolean isRestClientInit() {
        return initStatus.isRestClientInitialized();
    }


    /**
     * Notify direct boot complete.
     */
    public static void notifyDirectBootComplete() {
        AppContext.markReady();
    }

    /**
     * get HVIAbilitySDK version
     *
     * @return HVIAbilitySDK version
     */
    public static String getVersion() {
        return "1.11.0.302";
    }
}
