package com.huawei.hms.audioeditor.sdk.monitor;

/**
 * A request on its way to the network, as HttpTraceManager sees it.
 */
public interface HttpAccessor {
}
