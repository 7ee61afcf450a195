/*
 * Shared constants for the ad code: integer ids for each ad provider, the values of the server's
 * ad switch, and string app ids and placement ids grouped by provider and ad format. The switch's
 * open value 0 matches AdvertHelper.isShowAd, which shows ads when the config's showad field is 0.
 */
package com.tools.base.lib.advert;

public class AdConstant {
    /**
     * -1 means no provider; AdvertHelper.getSplashAdTypeRorFail returns it when no entry can be
     * chosen.
     */
    public static final int ADVERT_NONE = -1;

    /**
     * Provider ids are compared with each advert's getAdverttype(); AdvertHelper falls back to
     * ADVERT_TOUTUAO (1001) when it cannot pick one.
     */
    public static final int ADVERT_GDT              = 1000;
    public static final int ADVERT_TOUTUAO          = 1001;
    public static final int ADVERT_BAIDU            = 1002;
    public static final int ADVERT_SELF             = 1003;
    public static final int ADVERT_HUAWEI           = 1004;


    /**
     * 广告开关，广告关闭
     */
    public static final int AD_SWITCH_CLOSE                             = 1;
    /**
     * 广告开关，广告打开
     */
    public static final int AD_SWITCH_OPEN                              = 0;

    /**
     * App ids per provider; the position ids below are placement ids for splash, banner,
     * interstitial, reward-video and feed slots, marked by a provider suffix.
     */
    public static final String APP_ID_GDT                               = "YOUR_GDT_APP_ID";
    public static final String APP_ID_TOUTIAO                           = "YOUR_TOUTIAO_APP_ID";
    public static final String APP_ID_HUAWEI                              = "YOUR_HUAWEI_APP_ID";

    public static final String POSITION_ID_SPLASH = "YOUR_SPLASH_POS_ID"; //开屏广告位ID
    /**
     * 主页横幅广告
     */
    public static final String POS_ID_HOME_BANNER                       = "YOUR_HOME_BANNER_POS_ID";
    public static final String POS_ID_SELECT_BANNER                     = "YOUR_SELECT_BANNER_POS_ID";
    public static final String POS_ID_BANNER_TOUTIAO_320_50             = "YOUR_TOUTIAO_BANNER_POS_ID";
    /**
     * 插屏
     */
    public static final String POS_ID_INTERSTITIAL                      = "YOUR_INTERSTITIAL_POS_ID";
    public static final String POS_ID_INTERSTITIAL_TOUTIAO              = "YOUR_TOUTIAO_INTERSTITIAL_POS_ID";//通用插屏广告ID
    public static final String POS_ID_INTERSTITIAL_HUAWEI               = "YOUR_HUAWEI_INTERSTITIAL_POS_ID";
    public static final String POS_ID_INTERSTITIAL_SAVE_TOUTIAO         = "YOUR_TOUTIAO_SAVE_INTERSTITIAL_POS_ID";//保存插屏广告ID
    /**
     * 激励视频广告
     */
    public static final String POS_ID_REWARD_GDT                        = "YOUR_GDT_REWARD_POS_ID";
    public static final String POS_ID_REWARD_TOUTIAO                    = "YOUR_TOUTIAO_REWARD_POS_ID";//通用激励视频广告ID

    public static final String POS_ID_SPLASH_TOUTIAO = "YOUR_TOUTIAO_SPLASH_POS_ID";//头条平台开屏广告ID
    public static final String POS_ID_SPLASH_TOUTIAO_2 = "YOUR_TOUTIAO_SPLASH_POS_ID_2";

    public static final String POS_ID_FEED_TOUTIAO = "";//信息流广告
    public static final String POS_ID_FEED_GDT = "YOUR_GDT_FEED_POS_ID";
    public static final String POS_ID_FEED_GDT_SETTING = "YOUR_GDT_FEED_SETTING_POS_ID";

    public static final String POS_ID_SPLASH_HUAWEI               = "YOUR_HUAWEI_SPLASH_POS_ID";

    /**
     *广告位置
     */
    public static class AdvertPosition{
        /**
         * Keys naming where in the app an ad sits, separate from the server position names splash,
         * banner and interstitial that AdvertHelper matches on.
         */
        public static final String AD_POSITION_HONE_BANNER = "home_banner_ad";
        public static final String AD_POSITION_HONE_LIST = "home_list_ad";

    }

}
