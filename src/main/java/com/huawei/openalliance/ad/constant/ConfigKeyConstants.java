/*
 * Holds the string names of configuration keys, plus the name of the preferences file, as
 * constants that any class can read. Interface fields are implicitly public, static and final, so
 * the explicit public on some of them changes nothing. Each value is a compile-time constant, so
 * javac copies it into every class that reads it; after changing a value, those classes must be
 * recompiled.
 */
package com.huawei.openalliance.ad.constant;

public interface ConfigKeyConstants {

    // 广告配置文件名
    public String sharedPreferencesNameKey = "HiAdSharedPreferences";
    /**
     * The values mix camelCase and snake_case. A lookup matches the string value, not the field
     * name. Renaming a field is therefore harmless, but editing a value makes readers use a
     * different entry.
     */
    String clickDescKey = "clickDesc";
    String splashShowTimeKey = "splash_show_time";
    String splashVideoShowTimeKey = "splash_video_show_time";
    String sloganShowTimeKey = "slogan_show_time";
    String clickExtraAreaKey = "clickExtraArea";
    String splashSkipAreaKey = "splash_skip_area";
    String swipeDescKey = "swipeDesc";
    String swipeDpKey = "swipeDp";
    /**
     * Location keys are spread through the file, not grouped, so check the whole interface before
     * adding a similar key to avoid an accidental duplicate.
     */
    String locationRefreshIntervalKey = "location_refresh_interval_time";
    String twistDescKey = "twistDesc";
    String twistDegreeKey = "twistDegree";
    String cacheSloganShowTimeDefKey = "cache_slogan_show_time_def";
    String twistAccKey = "twistAcc";
    String proHeightKey = "proHeight";
    String proBotMarginKey = "proBotMargin";
    String proTextSizeKey = "proTextSize";
    String proRadiusKey = "proRadius";
    String preRequestKey = "preRequest";
    String splashShowModeKey = "splash_show_mode";
    String clctCtxIntvlKey = "clctCtxIntvl";
    String clctCtxMapKey = "clctCtxMap";
    String locationExpireTimeKey = "location_expire_time";
    String clctCtxSizeKey = "clctCtxSize";
    /**
     * The clctCtx family is spread across this file. Here clctCtxKey is "clctCtx", while
     * clctCtxTimeKey further down is "clct_ctx_time", so the two never collide despite the shared
     * prefix.
     */
    String clctCtxKey = "clctCtx";
    String adsCoreSelectionKey = "ads_core_selection";
    String locationCollectedSwitchKey = "location_collected_switch";
    String smartScreenSloganTimeKey = "smart_screen_slogan_time";
    String engineUpdateKey = "engineUpdate";
    String engine2KitUpdateKey = "engine2KitUpdate";
    String engineIntervalKey = "engineInterval";
    String loaderUpdateUiengineLastCheckTimeKey = "loader_update_uiengine_last_check_time";
    String trifoldPhoneModelKey = "trifoldPhoneModel";
    String iconListTitleKey = "iconListTitle";
    String singleSlotAdsCountKey = "singleSlotAdsCount";
    String dslFileCntKey = "dslFileCnt";
    String testCountryCodeKey = "test_country_code";
    String exsplashSloganStartTimeKey = "exsplash_slogan_start_time";
    String exsplashSloganShowTimeKey = "exsplash_slogan_show_time";
    String linkedContentIdKey = "linked_content_id";
    String exsplashRedundancyTimeKey = "exsplash_redundancy_time";
    String thirdCountryCodeKey = "third_country_code";
    String defaultSplashModeKey = "default_splash_mode";

    /**
     * Every value in this interface is distinct, so no two fields address the same entry; keep it
     * that way when adding a key, because two fields with one value would silently share data.
     */
    String fullScreenNotifyKey = "full_screen_notify";
    String activateNotifyStyleKey = "activate_notify_style";
    String allowAdSkipTimeKey = "allow_ad_skip_time";
    String autoOpenForbiddenKey = "auto_open_forbidden";
    String hasRestoreConfigKey = "has_restore_config";
    String ipcFlagKey = "ipcFlag";
    String configMapKey = "config_map";
    String remindAgainKey = "remindAgain";
    String trustAppListKey = "trust_app_list";
    String oaidReportOnNpaKey = "oaid_report_on_npa";
    String shieldOtherSplashFashionKey = "shield_other_splash_fashion";


    String splashInteractCloseEffectiveTimeKey = "splashInteractCloseEffectiveTime";



    String notificationAppListKey = "notification_app_list";

    String singleInstanceLSModelListKey = "singleInstanceLSModelList";

    /**
     * Unlike most neighbours, this value has no "Key"-style decoration and is a short common word,
     * so it is the most likely to clash if a new key is added carelessly.
     */
    String sha256Key = "sha256";
    String playEndDctToKey = "playEndDctTo";
    String thirdShareAppIdKey = "thirdShareAppId";

    String redirectionAppListKey = "redirectionAppList";
    String redirectionMediaListKey = "redirectionMediaList";

    String clctCtxTimeKey = "clct_ctx_time";

    String sloganRealMinShowTimeKey = "slogan_real_min_show_time";

    String splashAppDayImpfcKey = "splash_app_day_impfc";
    String todayShowTimesKey = "today_show_times";

    String todayDateKey = "today_date";

    String needAddFlagsAppsKey = "needAddFlagsApps";

    // 广告配置刷新间隔
    String configRefreshIntervalKey = "config_refresh_interval";

    // 广告配置上次刷新时间
    String configRefreshLastTimeKey = "config_refresh_last_time";
    String enableUserInfoKey = "enable_user_info";
    String enableSharePdKey = "enable_share_pd";
    String pkgAddLisTmKey = "pkgAddLisTm";
    String noShowAdTimeKey = "no_show_ad_time";
    String imgSizeUpperLimitKey = "img_size_upper_limit";
    String globalSwitchKey = "global_switch";
    String defBroswerPkgListKey = "def_broswer_pkg_list";
    String adPreloadIntervalKey = "ad_preload_interval";
    String preloadSplashReqTimeIntervalKey = "preload_splash_req_time_interval";
    String minBannerIntervalKey = "min_banner_interval";
    String maxBannerIntervalKey = "max_banner_interval";
    String defaultBannerIntervalKey = "default_banner_interval";
    String countryCodeKey = "country_code";
    String gifTimeLowerLimitFrameKey = "gif_time_lower_limit_frame";
    String limitOfContainerAspectRatioKey = "limit_of_container_aspect_ratio";

    /**
     * This key is separate from configRefreshIntervalKey above, so a value written under one is
     * never seen when reading the other.
     */
    String testDeviceConfigRefreshIntervalKey = "testDeviceConfigRefreshInterval";
    /**
     * Unlike the camelCase splashInteractCloseEffectiveTimeKey, this value is a short
     * abbreviation, so the two splashInteract keys differ in more than a suffix.
     */
    String splashInteractCfgKey = "splashInteractCfg";
}
