/*
 * Names link type values as string constants. Comparing with String.equals is case-sensitive, so
 * the exact casing of each value matters.
 */
package com.huawei.openalliance.ad.constant;

/**
 * 链接类型常量
 */

public interface LinkTypeConstants {
    String webLinkType = "web";
    String quickAppLinkType = "quickapp";
    String appMarketLinkType = "appmarket";
    String adContentInterfaceType = "adcontentinterface";
    String appMiniMarketLinkType = "appminimarket";
    /**
     * Casing is inconsistent here: "harmonyService" and "arDetail" are camelCase, while "quickapp"
     * is lowercase. A lowercase "harmonyservice" would not match.
     */
    String harmonyServiceType = "harmonyService";
    String arDetailType = "arDetail";
    String downloadType = "download";
    String appType = "app";
    String harmonyAppType = "harmonyApp";
    String jssdkInterfaceType = "jssdkinterface";
    String restoreType = "restore";
    String launchWidgetAppType = "launchwidgetapp";
    String launchGameAppType = "launchgameapp";
    String shortcutType = "shortcut";
    String launchEasterEggType = "launchEasterEgg";
    String interactiveMarketingType = "interactiveMarketing";
}
