/*
 * Tracks connectivity below Android P by querying ConnectivityManager and listening for the
 * connectivity-change broadcast. The constructor takes a first snapshot and then registers a
 * receiver on the application context. Each broadcast re-reads the active network and each
 * transport type, stores the flags under the object lock, and then calls the listener. The
 * transport getters read the stored flags, while isNetworkConnected asks the system again on each
 * call.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.SystemServiceProvider;
import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.common.utils.TimeUtils;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

public class BroadcastNetworkMonitor implements NetworkStatusProvider {
    /**
     * Called once per connectivity broadcast, after the flags are refreshed; since the receiver is
     * registered without a handler, this runs on the main thread.
     */
    private NetworkChangeCallback listener;
    private boolean connected;
    private boolean wifiConnected;
    private boolean mobileConnected;
    private boolean bluetoothConnected;
    private boolean ethernetConnected;
    private String networkInfo;

    public BroadcastNetworkMonitor(NetworkChangeCallback listener) {
        this.listener = listener;

        // Only ExceptionInInitializerError is caught, so the receiver is still registered after
        // that failure; any other exception leaves the constructor.
        try {
            this.refreshStatus();
            SmartLog.i("INetwork", "init first network status by broadcast, network=" + this.connected + ", wifi=" + this.wifiConnected + ", mobile=" + this.mobileConnected + ", bluetooth=" + this.bluetoothConnected + ", ethernet=" + this.ethernetConnected);
        } catch (ExceptionInInitializerError error) {
            SmartLog.e("INetwork", "init first network status failed InitializerError", error);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        BroadcastNetworkMonitor.ConnectivityReceiver connectivityReceiver = new BroadcastNetworkMonitor.ConnectivityReceiver((NetworkAccessTag)null);
        // Needs AppContext.setContext to have run first, because the receiver is registered on
        // that context.
        AppContext.getContext().registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * When the service is unavailable, the flags and networkInfo keep their previous values, which
     * are false and null before the first successful refresh.
     */
    private void refreshStatus() {
        ConnectivityManager manager = SystemServiceProvider.getSystemService("connectivity", ConnectivityManager.class);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Overall connectivity comes from the active network, while each transport is checked
            // on its own, so Wi-Fi and mobile can both read true when both are up.
            boolean hwConnected = info != null && info.isConnected();
            this.updateStatus(hwConnected, this.isTransportConnected(manager, ConnectivityManager.TYPE_WIFI),
                    this.isTransportConnected(manager, ConnectivityManager.TYPE_MOBILE),
                    this.isTransportConnected(manager, ConnectivityManager.TYPE_BLUETOOTH),
                    this.isTransportConnected(manager, ConnectivityManager.TYPE_ETHERNET));
        }
    }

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
        return this.mobileConnected;
    }

    /**
     * The per-type lookup returns null for a type the device lacks, which counts as not connected.
     */
    private boolean isTransportConnected(ConnectivityManager manager, int type) {
        NetworkInfo info = manager.getNetworkInfo(type);
        return info != null && info.isConnected();
    }

    @Override
    public synchronized boolean isEthernetConnected() {
        return this.ethernetConnected;
    }

    /**
     * All five flags and the summary are set together under the lock, so a reader never sees a mix
     * of old and new values.
     */
    public synchronized void updateStatus(boolean netConn, boolean wifi, boolean mobile, boolean bluetooth, boolean ethernet) {
        this.connected = netConn;
        this.wifiConnected = wifi;
        this.mobileConnected = mobile;
        this.bluetoothConnected = bluetooth;
        this.ethernetConnected = ethernet;
        this.networkInfo = "Network broadcastInfo: netConn=" + netConn + ", wifi=" + wifi + ", mobile=" + mobile + ", bluetooth=" + bluetooth + ", ethernet=" + ethernet + ", lastModifiedTime=" + TimeUtils.getCurrentTime("yyyyMMddHHmmss");
    }

    /**
     * Not synchronized and not cached: it queries the active network on every call, so it can
     * disagree with the stored transport flags between broadcasts.
     */
    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager manager = SystemServiceProvider.getSystemService("connectivity", ConnectivityManager.class);
        if (manager == null) {
            return false;
        } else {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        private ConnectivityReceiver(NetworkAccessTag networkAccessTag) {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and other actions; the flags are refreshed before the listener
            // runs, so the listener sees the new values.
            if (intent != null && intent.getAction() != null && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                SmartLog.i("INetwork", "onReceive, networkChangeBroadcast");
                BroadcastNetworkMonitor.this.refreshStatus();
                BroadcastNetworkMonitor.this.listener.networkChange();
                SmartLog.i("INetwork", BroadcastNetworkMonitor.this.getNetworkChangeInfo());
            }

        }
    }
}
