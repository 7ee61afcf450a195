/*
 * Read-only tree of the ad configuration. data holds the ad switch and a list of positions; each
 * position holds its providers, and each provider has a type, a name and several rates. Fields are
 * private, with getters only and no constructor, so values arrive only through reflection-based
 * parsing or Java deserialization; every nested class is Serializable, so the whole tree can be
 * stored.
 */
package com.tools.base.lib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The ad configuration: switch, and per position (splash, banner, interstitial) the providers with their rates.
 * Saved with ObjectUtils.
 */
public class AdConfigBean implements Serializable {

    private DataBean data;

    /**
     * Null until a parsed or deserialized object fills it.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /** 0 = ads on (AD_SWITCH_OPEN). */
        private int showad;
        private List<AdvertListBean> advertList;

        public int getShowad() {
            return showad;
        }

        /**
         * Returns the stored list itself, not a copy, so changes to the list show up in the bean.
         */
        public List<AdvertListBean> getAdvertList() {
            return advertList;
        }

        public static class AdvertListBean implements Serializable {
            /** "splash", "banner" or "interstitial". */
            private String adposition;
            private List<AdvertsBean> adverts;

            public String getAdposition() {
                return adposition;
            }

            public List<AdvertsBean> getAdverts() {
                return adverts;
            }

            public static class AdvertsBean implements Serializable {
                private int adverttype;
                private String advertname;
                /**
                 * Each rate is an int; a key missing from the input leaves it at 0, the int
                 * default.
                 */
                private int showrate;
                private int bannershowrate;
                private int interstitalshowrate;
                private int rewardshowrate;

                public int getAdverttype() {
                    return adverttype;
                }

                public String getAdvertname() {
                    return advertname;
                }

                public int getShowrate() {
                    return showrate;
                }

                public int getBannershowrate() {
                    return bannershowrate;
                }

                public int getInterstitalshowrate() {
                    return interstitalshowrate;
                }

                public int getRewardshowrate() {
                    return rewardshowrate;
                }
            }
        }
    }
}
