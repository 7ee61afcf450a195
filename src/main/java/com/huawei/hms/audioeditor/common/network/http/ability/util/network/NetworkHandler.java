/*
 * Main-looper handler that turns every message posted by CapabilityCallback into one listener
 * call, ignoring the message contents.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.util.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class NetworkHandler extends Handler {
    final CallbackNetworkMonitor owner;

    NetworkHandler(CallbackNetworkMonitor networker, Looper looper) {
        super(looper);
        this.owner = networker;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.listener.networkChange();
    }
}
