/*
 * Turns ConnectivityManager network events for one CallbackNetworkMonitor into the monitor's five
 * flags. After each update it posts message 0 to the monitor's handler, so the listener runs on
 * the main thread.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.util.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

class CapabilityCallback extends ConnectivityManager.NetworkCallback {
    final CallbackNetworkMonitor owner;

    CapabilityCallback(CallbackNetworkMonitor networker) {
        this.owner = networker;
    }

    /**
     * Reports the capabilities of the network named in the event, and each call replaces all five
     * flags.
     */
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        SmartLog.i("INetwork", "onReceive, onCapabilitiesChanged " + network);
        boolean hwConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        boolean wifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        boolean mobile = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        boolean bluetooth = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
        boolean ethernet = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
        this.owner.updateStatus(hwConnected, wifi, mobile, bluetooth, ethernet);
        this.owner.handler.sendEmptyMessage(0);
        SmartLog.i("INetwork", this.owner.getNetworkChangeInfo());
    }

    /**
     * Losing any network sets all five flags to false, whatever other networks exist; the next
     * capability change sets them again.
     */
    @Override
    public void onLost(Network network) {
        super.onLost(network);
        SmartLog.i("INetwork", "onReceive, onLost " + network);
        this.owner.updateStatus(false, false, false, false, false);
        this.owner.handler.sendEmptyMessage(0);
        SmartLog.i("INetwork", this.owner.getNetworkChangeInfo());
    }
}
