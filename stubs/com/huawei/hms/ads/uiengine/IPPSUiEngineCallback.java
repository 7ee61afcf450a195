/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads.uiengine, not served here): calls from the ad UI
 * engine back to the activity that shows its view. Implementations extend Stub.
 */
package com.huawei.hms.ads.uiengine;

import android.os.Bundle;

public interface IPPSUiEngineCallback {
    void onCallResult(String method, Bundle data);

    abstract class Stub implements IPPSUiEngineCallback {
    }
}
