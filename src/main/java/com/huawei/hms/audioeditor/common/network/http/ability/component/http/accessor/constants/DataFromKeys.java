/*
 * Integer codes for HttpEvent.dataFrom that choose between the cache path, the network path with
 * freshness check, and the forced network path.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.constants;

public final class DataFromKeys {
    public static final int FROM_CACHE = 1001;

    public static final int FROM_NETWORK = 1002;

    public static final int FORCE_NETWORK = 1003;
}
