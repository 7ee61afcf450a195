/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads, not served here): what a watched reward ad grants.
 */
package com.huawei.hms.ads.reward;

public interface Reward {
}
