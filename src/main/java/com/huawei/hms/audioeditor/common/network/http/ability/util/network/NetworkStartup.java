/*
 * Lazily created singleton that picks a connectivity monitor by platform level and passes its
 * change events to registered listeners. The constructor builds a CallbackNetworkMonitor from
 * Android P on, or a BroadcastNetworkMonitor below it, and passes itself as the monitor's
 * callback. The static queries read that monitor's flags. Each monitor event calls networkChange,
 * which compares the current flags with the last saved ones and notifies listeners only when one
 * differs.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.SystemServiceProvider;
import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.common.utils.ReflectionUtils;
import com.huawei.hms.audioeditor.sdk.text.StringBuilders;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkStartup implements NetworkChangeCallback {
    private static final String TAG = "NetworkStartup";
    private static volatile NetworkStartup instance;
    /**
     * Copy-on-write, so listeners can be added or removed while a notification iterates over a
     * snapshot.
     */
    private final List<INetworkChangeListener> networkChangeListeners = new CopyOnWriteArrayList();
    /**
     * Cached lookup for isSoftAp; while the lookup fails it stays null and is retried on each
     * call.
     */
    private Method mHwMeteredHintMethod;
    /**
     * The saved flags start false, so the first event with any transport up notifies listeners.
     */
    private boolean savedWifiConn;
    private boolean savedMobileConn;
    private boolean savedBluetoothConn;
    private boolean savedEthernetConn;
    private volatile NetworkStatusProvider iNetwork;

    /**
     * Registers the listener and calls it once at once on the caller's thread.
     */
    public static void addNetworkChangeListener(NetworkStartup.INetworkChangeListener listener) {
        addNetworkChangeListener(listener, true);
    }

    private void addNetworkChangeListenerInner(NetworkStartup.INetworkChangeListener listener) {
        // Adding the same listener twice keeps one entry, compared by equals.
        if (!this.networkChangeListeners.contains(listener)) {
            this.networkChangeListeners.add(listener);
        }

    }

    public static NetworkStartup getInstance() {
        // Double-checked locking on a volatile field; the first caller also pays for building the
        // monitor and registering with the system.
        if (instance == null) {
            synchronized(NetworkStartup.class) {
                if (instance == null) {
                    instance = new NetworkStartup();
                }
            }
        }

        return instance;
    }

    private NetworkStartup() {
        this.savedWifiConn = false;
        this.savedMobileConn = false;
        this.savedBluetoothConn = false;
        this.savedEthernetConn = false;
        this.getNetwork();
    }

    /**
     * Double-checked locking again; the volatile field makes other threads see a fully built
     * monitor.
     */
    private NetworkStatusProvider getNetwork() {
        if (this.iNetwork == null) {
            synchronized(NetworkStatusProvider.class) {
                if (this.iNetwork == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        this.iNetwork = new CallbackNetworkMonitor(this);
                    } else {
                        this.iNetwork = new BroadcastNetworkMonitor(this);
                    }
                }
            }
        }

        return this.iNetwork;
    }

    public static String getNetworkChangeCallbackInfo() {
        return getInstance().getNetwork().getNetworkChangeInfo();
    }

    /**
     * Only logs; monitoring starts when getInstance is first called.
     */
    public static void init() {
        SmartLog.i("NetworkStartup", "init");
    }

    public static boolean isBluetoothConn() {
        return getInstance().getNetwork().isBluetoothConnected();
    }

    public static boolean isEthernetConn() {
        return getInstance().getNetwork().isEthernetConnected();
    }

    /**
     * Counts Bluetooth as mobile: true when either the cellular or the Bluetooth transport is up.
     * isOnlyMobileConn reports cellular alone.
     */
    public static boolean isMobileConn() {
        return getInstance().getNetwork().isCellularConnected() || getInstance().getNetwork().isBluetoothConnected();
    }

    /**
     * Reads the mobile-data switch through a ConnectivityManager method found by reflection; only
     * a Boolean TRUE result counts as on.
     */
    public static boolean isMobileSwitchOn() {
        Method method = ReflectionUtils.getMethod(ConnectivityManager.class, "getMobileDataEnabled");
        if (method != null) {
            method.setAccessible(true);
        }

        Boolean result = (Boolean)ReflectionUtils.invoke(method, SystemServiceProvider.getSystemService("connectivity", ConnectivityManager.class));
        return Boolean.TRUE.equals(result);
    }

    public static boolean isNetworkConn() {
        return getInstance().getNetwork().isNetworkConnected();
    }

    public static boolean isOnlyMobileConn() {
        return getInstance().getNetwork().isCellularConnected();
    }

    /**
     * True only for SIM_STATE_READY; an absent, locked or any other SIM state gives false. Needs
     * the app context to be set.
     */
    public static boolean isSIMAvailable() {
        boolean isSIMAvailable = false;
        Object telephonyManagerObj = AppContext.getContext().getSystemService("phone");
        if (telephonyManagerObj instanceof TelephonyManager) {
            isSIMAvailable = ((TelephonyManager)telephonyManagerObj).getSimState() == TelephonyManager.SIM_STATE_READY;
        }

        return isSIMAvailable;
    }

    public static boolean isWifiConn() {
        return getInstance().getNetwork().isWifiConnected();
    }

    public static void removeNetworkChangeListener(NetworkStartup.INetworkChangeListener listener) {
        getInstance().networkChangeListeners.remove(listener);
    }

    private void removeNetworkChangeListenerInner(NetworkStartup.INetworkChangeListener listener) {
        this.networkChangeListeners.remove(listener);
    }

    /**
     * Gives true only when the reflective call on a Wi-Fi helper class found by name returns
     * Boolean true; any other result gives false.
     */
    public boolean isSoftAp() {
        if (this.mHwMeteredHintMethod == null) {
            this.mHwMeteredHintMethod = ReflectionUtils.getMethod("com.huawei.android.net.wifi.WifiManagerCommonEx", "getHwMeteredHint", new Class[]{Context.class});
        }

        SmartLog.i("NetworkStartup", StringBuilders.newBuilder("Is mHwMeteredHintMethod null? ").append(this.mHwMeteredHintMethod == null).toString());
        boolean bResult = false;
        Object methodResult = ReflectionUtils.invoke(this.mHwMeteredHintMethod, null, new Object[]{AppContext.getContext()});
        SmartLog.i("NetworkStartup", "isSoftAp: " + methodResult);
        if (methodResult instanceof Boolean) {
            bResult = (Boolean)methodResult;
        }

        return bResult;
    }

    @Override
    public void networkChange() {
        // isMobileBluetoothConn already includes Bluetooth. Example: all saved flags are false and
        // Bluetooth comes up, so both mobile and bluetooth differ, and listeners are still
        // notified once.
        boolean isWifiBluetoothConn = isWifiConn();
        boolean isMobileBluetoothConn = isMobileConn();
        boolean isBluetoothConn = isBluetoothConn();
        boolean isEthernetConn = isEthernetConn();
        SmartLog.i("NetworkStartup", StringBuilders.newBuilder("notifyChanged mWifi=").append(this.savedWifiConn).append(", wifi=").append(isWifiBluetoothConn).append(" mMobile=").append(this.savedMobileConn).append(", mobile=").append(isMobileBluetoothConn).append(" mBluetooth=").append(this.savedBluetoothConn).append(", bluetooth=").append(isBluetoothConn).append(" mEthernet=").append(this.savedEthernetConn).append(", ethernet=").append(isEthernetConn).toString());
        boolean needNotify = false;
        if (this.savedWifiConn != isWifiBluetoothConn) {
            needNotify = true;
        }

        if (this.savedMobileConn != isMobileBluetoothConn) {
            needNotify = true;
        }

        if (this.savedBluetoothConn != isBluetoothConn) {
            needNotify = true;
        }

        if (this.savedEthernetConn != isEthernetConn) {
            needNotify = true;
        }

        // Listeners run in turn on the thread that delivers the event, and null entries are
        // skipped.
        if (needNotify) {
            Iterator iterator = this.networkChangeListeners.iterator();

            while(iterator.hasNext()) {
                NetworkStartup.INetworkChangeListener listener = (NetworkStartup.INetworkChangeListener)iterator.next();
                if (listener != null) {
                    listener.onNetworkChange();
                }
            }
        }

        // The saved flags change only after notifying, but listeners that query the static getters
        // already see the new values, because those read the monitor.
        this.savedWifiConn = isWifiBluetoothConn;
        this.savedMobileConn = isMobileBluetoothConn;
        this.savedBluetoothConn = isBluetoothConn;
        this.savedEthernetConn = isEthernetConn;
    }

    /**
     * With syncNotify true, the listener is called once at once, whether or not anything changed;
     * a null listener then throws after it has been added.
     */
    public static void addNetworkChangeListener(INetworkChangeListener listener, boolean syncNotify) {
        getInstance().addNetworkChangeListenerInner(listener);
        if (syncNotify) {
            listener.onNetworkChange();
        }

    }

    public interface INetworkChangeListener {
        void onNetworkChange();
    }
}
