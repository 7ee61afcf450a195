/*
 * Tracks connectivity from Android P on through ConnectivityManager network callbacks. The
 * constructor reads the active network's capabilities once and then registers a
 * CapabilityCallback. That callback rewrites all flags on each capability change or loss and posts
 * to a main-looper handler, which calls the listener. Every getter, including isNetworkConnected,
 * returns cached values under the object lock.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.util.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.SystemServiceProvider;
import com.huawei.hms.audioeditor.common.utils.TimeUtils;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

public final class CallbackNetworkMonitor implements NetworkStatusProvider {
    /**
     * Package-private so NetworkHandler can call it.
     */
    NetworkChangeCallback listener;
    /**
     * Bound to the main looper, so the listener runs on the main thread whatever thread delivers
     * network callbacks. It is built at field initialization, before the constructor registers the
     * callback.
     */
    Handler handler = new NetworkHandler(this, Looper.getMainLooper());
    private boolean connected;
    private boolean wifiConnected;
    private boolean cellConnected;
    private boolean bluetoothConnected;
    private boolean ethernetConnected;
    private String networkInfo;

    @Override
    public synchronized String getNetworkChangeInfo() {
        return this.networkInfo;
    }

    @Override
    public synchronized boolean isWifiConnected() {
        return this.wifiConnected;
    }

    @Override
    public synchronized boolean isBluetoothConnected() {
        return this.bluetoothConnected;
    }

    @Override
    public synchronized boolean isCellularConnected() {
        return this.cellConnected;
    }

    /**
     * Sets all five flags and the summary under the lock; the summary also records the platform
     * SDK level.
     */
    public synchronized void updateStatus(boolean netConn, boolean wifi, boolean cell, boolean bluetooth, boolean ethernet) {
        this.connected = netConn;
        this.wifiConnected = wifi;
        this.cellConnected = cell;
        this.bluetoothConnected = bluetooth;
        this.ethernetConnected = ethernet;
        this.networkInfo = "Network callbackInfo: netConn=" + netConn + ", SDK_VERSION=" + Build.VERSION.SDK_INT + ", cell=" + cell + ", wifi=" + wifi + ", bluetooth=" + bluetooth + ", ethernet=" + ethernet + ", lastModifyTime:" + TimeUtils.getCurrentTime("yyyyMMddHHmmss");
    }

    @Override
    public synchronized boolean isEthernetConnected() {
        return this.ethernetConnected;
    }

    /**
     * Null capabilities give false instead of throwing.
     */
    private boolean hasTransport(NetworkCapabilities networkCapabilities, int type) {
        return networkCapabilities != null && networkCapabilities.hasTransport(type);
    }

    public CallbackNetworkMonitor(NetworkChangeCallback listener) {
        this.listener = listener;
        ConnectivityManager manager = SystemServiceProvider.getSystemService("connectivity", ConnectivityManager.class);
        if (manager != null) {
            Network network = manager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
            // With no active network or no capabilities for it, the flags stay false and
            // networkInfo stays null until the first callback.
            if (networkCapabilities != null) {
                // Counts as connected when the internet capability is present; validation is not
                // checked.
                boolean hwConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                boolean wifi = this.hasTransport(networkCapabilities, NetworkCapabilities.TRANSPORT_WIFI);
                boolean cell = this.hasTransport(networkCapabilities, NetworkCapabilities.TRANSPORT_CELLULAR);
                boolean bluetooth = this.hasTransport(networkCapabilities, NetworkCapabilities.TRANSPORT_BLUETOOTH);
                boolean ethernet = this.hasTransport(networkCapabilities, NetworkCapabilities.TRANSPORT_ETHERNET);
                this.updateStatus(hwConnected, wifi, cell, bluetooth, ethernet);
                SmartLog.i("INetwork", "init first network status by callback, network=" + hwConnected + ", wifi=" + wifi + ", mobile=" + cell + ", bluetooth=" + bluetooth + ", ethernet=" + ethernet);
            }

            // The callback is registered even when no initial capabilities were found, so later
            // changes still update the flags.
            NetworkRequest networkRequest = (new NetworkRequest.Builder()).build();
            manager.requestNetwork(networkRequest, new CapabilityCallback(this));
        }
    }

    @Override
    public synchronized boolean isNetworkConnected() {
        return this.connected;
    }
}
