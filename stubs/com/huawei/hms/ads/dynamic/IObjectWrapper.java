/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads.dynamic, not served here): an object handed to or
 * from the ad UI engine.
 */
package com.huawei.hms.ads.dynamic;

public interface IObjectWrapper {
}
