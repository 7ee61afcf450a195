/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads, not served here): bidding settings for one ad
 * slot (none are set by the project).
 */
package com.huawei.hms.ads;

public class BiddingParam {
}
