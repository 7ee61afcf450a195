/*
 * Gives AdvertHelper configs in which one splash position lists providers with a rate for each
 * position, and checks which provider type each getter returns. It also checks which providers
 * each position's list keeps, and what the splash falls back to when no provider has a splash
 * rate.
 */
package com.tools.base.lib.advert;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.tools.base.lib.app.BaseApplication;
import com.tools.base.lib.bean.AdConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which ad provider each ad position gets, by the rates of the ad config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdvertHelperTest {

    /**
     * Wraps the given advert objects in a config that has only a splash position, as in AdsTest.
     */
    private static AdConfigBean config(String adverts) {
        return new Gson().fromJson("{\"data\":{\"showad\":0,\"advertList\":[{\"adposition\":\"splash\",\"adverts\":["
                + adverts + "]}]}}", AdConfigBean.class);
    }

    @Test
    public void eachPositionPicksOnlyAmongProvidersWithARateForIt() {
        AdvertHelper helper = AdvertHelper.getInstance();
        helper.setAdConfigBean(config(
                "{\"adverttype\":1004,\"advertname\":\"huawei\",\"showrate\":100,\"interstitalshowrate\":0},"
                        + "{\"adverttype\":1000,\"advertname\":\"gdt\",\"showrate\":0,\"interstitalshowrate\":100}"));
        // The check is repeated 20 times, so that if the choice varies between calls, picking a
        // provider whose rate is 0 would be likely to show in some round.
        for (int i = 0; i < 20; i++) {
            assertEquals(AdConstant.ADVERT_HUAWEI, helper.getSplashAdType());
            assertEquals(AdConstant.ADVERT_GDT, helper.getInterstitialAdType());
        }
        // List index 2 keeps only the provider with a nonzero interstitial rate, and drops the
        // other entry, whose rate there is 0.
        assertEquals(1, helper.getAdTypeList(2).size());
        assertEquals(AdConstant.ADVERT_GDT, helper.getAdTypeList(2).get(0).adType);

        // No provider has a rate: the splash falls back to TOUTIAO, or to none when asked for failure.
        helper.setAdConfigBean(config("{\"adverttype\":1004,\"showrate\":0}"));
        assertEquals(AdConstant.ADVERT_TOUTUAO, helper.getSplashAdType());
        assertEquals(AdConstant.ADVERT_NONE, helper.getSplashAdTypeRorFail());
        // With the only provider's showrate at 0, list index 0 is empty.
        assertEquals(0, helper.getAdTypeList(0).size());
    }
}
