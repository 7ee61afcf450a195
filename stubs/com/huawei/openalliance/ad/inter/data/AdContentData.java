/*
 * Stand-in for the HMS Ads kit (com.huawei.openalliance.ad.inter.data, not served here): the content
 * of an ad, as passed in JSON to the ad screen (no field is read by the project).
 */
package com.huawei.openalliance.ad.inter.data;

public class AdContentData {
}
