/*
 * Runs the splash screen and the interstitial, banner and reward ad managers against ad configs in
 * which no provider delivers an ad, and checks each no-ad path. The splash opens MainActivity, or
 * opens nothing once it has been destroyed. A provider that failed is not drawn again, a reward
 * that never played grants nothing, and turning personalised ads off changes the next request.
 * setAdverts writes straight into AdvertHelper's singleton. The privacy flag is set before each
 * test so that the splash proceeds, and the config is emptied after each test.
 */
package com.tools.base.lib.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.NonPersonalizedAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.openalliance.ad.activity.UiengineStubActivity;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.ui.activity.MainActivity;
import com.tools.audioeditor.ui.activity.SpecialActivity;
import com.tools.audioeditor.ui.activity.SplashActivity;
import com.tools.base.lib.R;
import com.tools.base.lib.advert.banner.BannerAdManager;
import com.tools.base.lib.advert.interstitial.InterstitialAdManager;
import com.tools.base.lib.bean.AdConfigBean;
import com.tools.base.lib.bean.MemberInfoBean;
import com.tools.base.lib.bean.UserInfoBean;
import com.tools.base.lib.event.RewardAdEvent;
import com.tools.base.lib.retrofit.HttpRequestManager;
import com.tools.base.lib.utils.SettingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

/** The ads over the ad stand-in, which never has an ad to show. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Wraps the given JSON advert objects in a config with a single splash position; noAdverts
     * passes no entries, leaving that position's list empty.
     */
    private static void setAdverts(String adverts) {
        AdvertHelper.getInstance().setAdConfigBean(new Gson().fromJson("{\"data\":{\"showad\":0,\"advertList\":"
                + "[{\"adposition\":\"splash\",\"adverts\":[" + adverts + "]}]}}", AdConfigBean.class));
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void agreed() {
        // commit writes synchronously, so the flag is already stored when the splash activity
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("splash", Context.MODE_PRIVATE)
                .edit().putBoolean("agreed_privacy", true).commit();
    }

    @After
    public void noAdverts() {
        setAdverts("");
    }

    /**
     * Sets up a SplashActivity, then idles the main looper every 20 ms, up to 500 times (about 10
     * s), until the activity finishes. It returns the activity either way, so callers check the
     * outcome themselves.
     */
    private static SplashActivity launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
            Thread.sleep(20);
            // Robolectric's main looper does not run posted work on its own; idling runs callbacks
            // that were posted to it, such as those of the config request.
            ShadowLooper.idleMainLooper();
        }
        return splash;
    }

    @Test
    public void splashAsksForAnAdOnlyForNonVipAndGoesHomeWhenNoneLoads() throws Exception {
        // The app server's ad configuration: GDT has no provider in the app, Huawei's finds no ad: both fail, then
        // the app opens.
        File state = tmp.newFile("appserver.json");
        // The server reads its ad config from this state file: two entries with a splash showrate
        // of 50 each.
        Files.writeString(state.toPath(), "{\"adConfig\":{\"data\":{\"showad\":0,\"advertList\":[{\"adposition\":\"splash\","
                + "\"adverts\":[{\"adverttype\":1004,\"showrate\":50},{\"adverttype\":1000,\"showrate\":50}]}]}}}");
        // Port 0 lets the system choose a free port, which getPort then reads back for the base
        // URL.
        AppServer server = new AppServer(0, state);
        server.start();
        HttpRequestManager.setBaseUrl("http://localhost:" + server.getPort() + "/");
        SplashActivity splash;
        try {
            splash = launch();
        } finally {
            server.stop();
            HttpRequestManager.setBaseUrl(null);
        }
        ViewGroup container = splash.findViewById(R.id.splash_container);
        // The SplashView stays in the container even though it found no ad.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof SplashView);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A signed-in user whose VIP period runs far ahead makes the next splash skip the ad
        // request, so its container stays empty.
        UserInfoBean user = new UserInfoBean();
        user.userid = "1";
        AppApplication.getUserInfoManager().setUserInfo(user);
        MemberInfoBean member = new MemberInfoBean();
        member.vip = true;
        member.vipendtime = "2999-01-01";
        AppApplication.getUserInfoManager().setVipInfo(member);
        SplashActivity vip = launch();
        assertEquals(0, ((ViewGroup) vip.findViewById(R.id.splash_container)).getChildCount());
        assertEquals(MainActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashDestroyedBeforeTheAdConfigAnswersOpensNothing() throws Exception {
        // The splash is destroyed (as on a rotation) while the app server has not yet answered.
        ActivityController<SplashActivity> splash;
        // This socket accepts the config request and never answers, which holds the request open;
        // the 10 s timeout keeps accept from blocking the test forever if no request comes.
        try (ServerSocket server = new ServerSocket(0)) {
            server.setSoTimeout(10000);
            HttpRequestManager.setBaseUrl("http://localhost:" + server.getLocalPort() + "/");
            splash = Robolectric.buildActivity(SplashActivity.class).setup();
            Socket request = server.accept();
            // The activity is destroyed while the request is still pending, and only then is the
            // connection closed, so the request fails after destruction.
            splash.pause().stop().destroy();
            request.close();
        } finally {
            HttpRequestManager.setBaseUrl(null);
        }
        // Idles the looper for about a second so that any callback from the failed request has run
        // before the check.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /**
     * Collects every RewardAdEvent posted on RxBus while it is registered.
     */
    public static class RewardListener {
        final List<RewardAdEvent> events = new ArrayList<>();

        @RxSubscribe
        public void onReward(RewardAdEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aFailedLoadTriesNoProviderTwiceAndAnUnwatchedRewardGrantsNoUse() {
        // A single entry with a splash rate of 0 and a rate of 100 for the banner, interstitial
        // and reward positions, so all three of those positions draw this entry.
        setAdverts("{\"adverttype\":1004,\"showrate\":0,\"bannershowrate\":100,\"interstitalshowrate\":100,\"rewardshowrate\":100}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        InterstitialAdManager interstitial = AdvertUtils.loadInterstitialAd(activity);
        ShadowLooper.idleMainLooper();
        // After the failure the manager holds -1, and no second provider is drawn.
        assertEquals("the failed provider is not drawn again", -1, interstitial.getAdType());

        FrameLayout container = new FrameLayout(activity);
        BannerAdManager banner = new BannerAdManager(activity);
        banner.loadBannerAd(banner.getAdType(), container, banner.getNormalBannerLayoutParams());
        // The banner view is added to the container before the load has a result; idling delivers
        // the failure, which removes it.
        assertTrue(container.getChildAt(0) instanceof BannerView);
        ShadowLooper.idleMainLooper();
        assertEquals("a banner that found no ad leaves the container empty", 0, container.getChildCount());
        assertEquals(-1, banner.getAdType());

        RewardListener listener = new RewardListener();
        RxBus.getDefault().register(listener);
        AdvertUtils.loadRewardAd(activity);
        ShadowLooper.idleMainLooper();
        // Unregistered right after the looper has run, so that only events from this reward load
        // are counted.
        RxBus.getDefault().unregister(listener);
        assertEquals(activity.getString(R.string.reward_video_load_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(listener.events.isEmpty());
        // With no event and no counted reward video, canUse stays false.
        assertEquals(0, SettingUtils.getPlayRewardVideoCount());
        assertFalse(AppApplication.getUserInfoManager().canUse());
    }

    @Test
    public void adRequestsAreNonPersonalisedOnceTheSwitchIsOff() {
        setAdverts("{\"adverttype\":1004,\"showrate\":0,\"interstitalshowrate\":100}");
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class).setup().get();
        AdvertUtils.loadInterstitialAd(special);
        ((RadioButton) special.findViewById(com.tools.audioeditor.R.id.close)).setChecked(true);
        AdvertUtils.loadInterstitialAd(special);
        List<String> requests = new ArrayList<>();
        // Each ad request logs its AdParam under AdParam.TAG. The regex reduces each message to
        // its nonPersonalizedAd value; a message without that field stays whole and would fail the
        // comparison.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdParam.TAG)) {
            requests.add(item.msg.replaceAll(".*nonPersonalizedAd=(\\w+).*", "$1"));
        }
        // Exactly two requests are expected: the first allows all ads, the second allows only
        // non-personalised ones.
        assertEquals(Arrays.asList(String.valueOf(NonPersonalizedAd.ALLOW_ALL),
                String.valueOf(NonPersonalizedAd.ALLOW_NON_PERSONALIZED)), requests);
    }

    @Test
    public void theAdsKitHostClosesWhenNoAdEngineIsThere() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UiengineStubActivity.class)
                .putExtra("content", "{}").putExtra("viewType", "interstitial");
        // Setup alone is enough here; the host finishes while it is being created.
        UiengineStubActivity host = Robolectric.buildActivity(UiengineStubActivity.class, intent).setup().get();
        assertTrue(host.isFinishing());
    }
}
