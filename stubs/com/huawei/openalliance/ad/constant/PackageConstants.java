/*
 * Stand-in for the HMS Ads kit (com.huawei.openalliance.ad.constant, not served here): whether a
 * package is one of the ad service's own host apps. This stand-in serves no host app, so the set is
 * empty.
 */
package com.huawei.openalliance.ad.constant;

import java.util.Collections;
import java.util.Set;

public class PackageConstants {
    private static final Set<String> HOST_PACKAGES = Collections.emptySet();

    public static boolean contains(String packageName) {
        return HOST_PACKAGES.contains(packageName);
    }
}
