/*
 * Read-only connectivity queries that both monitors implement; NetworkStartup reads every flag
 * through it.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.util.network;

public interface NetworkStatusProvider {
    String getNetworkChangeInfo();

    boolean isWifiConnected();

    boolean isBluetoothConnected();

    boolean isCellularConnected();

    boolean isEthernetConnected();

    boolean isNetworkConnected();
}
