/*
 * Hook that a monitor calls after it refreshes its connectivity flags.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.util.network;

public interface NetworkChangeCallback {
    void networkChange();
}
