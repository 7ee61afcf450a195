/*
 * Receives the NetworkKit initialization result started by initRestClient. On success it notifies
 * the shared initStatus; both outcomes are logged under the HVIAbilitySDK tag.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.init;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;
import com.huawei.hms.network.NetworkKit;

final class NetworkInitCallback extends NetworkKit.Callback {
    @Override
    public void onResult(boolean result) {
        if (result) {
            HVIAbilitySDK.initStatus.onRestClientInitialized();
            SmartLog.i("HVIAbilitySDK", "Networkkit init success");
        } else {
            SmartLog.i("HVIAbilitySDK", " Networkkit init failed");
        }
    }
}
