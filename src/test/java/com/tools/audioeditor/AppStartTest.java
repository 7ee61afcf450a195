/*
 * Covers app launch and the free-use rule across four tests, each building activities with
 * Robolectric and reading what they start through shadowOf. On first run the splash shows consent
 * and opens the policy or agreement page with a from extra. After agreeing it starts the main
 * screen, and a later launch skips consent. A stored record path to a WAV with a zeroed header
 * must be repaired on launch and the path cleared. An ended membership must be told once, and
 * canUse combines VIP state with the reward-video and use counters.
 */
package com.tools.audioeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.app.UserInfoManager;
import com.tools.audioeditor.ui.activity.MainActivity;
import com.tools.audioeditor.ui.activity.SplashActivity;
import com.tools.audioeditor.ui.activity.TipVipEndActivity;
import com.tools.audioeditor.ui.activity.UserAgreementActivity;
import com.tools.base.lib.bean.MemberInfoBean;
import com.tools.base.lib.bean.UserInfoBean;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** The launch (consent, recovery of a recording cut short, main screen, VIP-ended tip) and the free-use/VIP rule. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstLaunchAsksConsentThenOpensTheMainScreenAndLaterLaunchesGoStraightThere() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.consentLayout).getVisibility());
        // Before agreement the splash starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.privacyPolicy).performClick();
        // getNextStartedActivity takes each started intent off the queue, so every check reads the
        // next start.
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(UserAgreementActivity.FROM_PRIVACY, policy.getIntExtra("from", 0));
        splash.findViewById(R.id.userAgreement).performClick();
        assertEquals(UserAgreementActivity.FROM_USER_AGREEMENT, shadowOf(splash).getNextStartedActivity().getIntExtra("from", 0));

        splash.findViewById(R.id.agree).performClick();
        Intent home = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The main screen is built from the splash's own intent and must open on the first tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(R.id.tab_1, ((com.google.android.material.bottomnavigation.BottomNavigationView)
                main.findViewById(R.id.navigation)).getSelectedItemId());

        // A second splash in the same test must remember the agreement: consent hidden, main
        // screen started.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.consentLayout).getVisibility());
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    /** What the splash starts once the app server has answered (here: no server) for the ad configuration. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        // Polls up to 500 times with 20 ms sleeps, about 10 s in all, idling the main looper each
        // time so that posted work runs. It returns null if nothing starts.
        for (int i = 0; i < 500 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return next;
    }

    @Test
    public void launchRepairsTheHeaderOfARecordingCutShort() throws Exception {
        // A recording the app was killed in: header still says 0 bytes of audio, 1000 bytes follow it.
        File wav = new File(SDCardUtils.getAduioPath(), "cut_short.wav");
        // Only RIFF is written. The rest of the 44-byte header stays zero, with the size fields at
        // 0, and 1000 zero bytes of audio follow.
        byte[] bytes = new byte[44 + 1000];
        System.arraycopy("RIFF".getBytes(), 0, bytes, 0, 4);
        Files.write(wav.toPath(), bytes);
        // A stored record path marks a recording that never finished.
        SettingUtils.setCurrentRecordPath(wav.getAbsolutePath());

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits up to 100 rounds of 20 ms for the launch to repair the file and clear the path.
        for (int i = 0; i < 100 && !SettingUtils.getCurrentRecordPath().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("", SettingUtils.getCurrentRecordPath());
        byte[] fixed = Files.readAllBytes(wav.toPath());
        ByteBuffer header = ByteBuffer.wrap(fixed).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its first 8 bytes: 1000 of data plus the 36
        // remaining header bytes.
        assertEquals(1000 + 36, header.getInt(4));
        assertEquals("WAVE", new String(fixed, 8, 4));
        // Offset 34 holds bits per sample, and offset 40 holds the data size, here 1000.
        assertEquals(16, header.getShort(34));
        assertEquals(1000, header.getInt(40));
    }

    @Test
    public void anEndedMembershipIsToldOnceOnTheMainScreen() {
        // A VIP user whose end time has already passed.
        UserInfoBean user = new UserInfoBean();
        user.vip = true;
        user.vipendtime = "2020-05-01";
        AppApplication.getUserInfoManager().setUserInfo(user);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent tip = shadowOf(main).getNextStartedActivity();
        assertEquals(TipVipEndActivity.class.getName(), tip.getComponent().getClassName());
        // The tip text must include the stored end time.
        assertTrue(tip.getStringExtra("tipTxt").contains("2020-05-01"));
        Robolectric.buildActivity(TipVipEndActivity.class, tip).setup();

        // Once the tip activity has been shown, a new main screen starts nothing.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void paidFunctionsNeedVipOrFreeUsesFromRewardVideos() {
        UserInfoManager manager = AppApplication.getUserInfoManager();
        // With no VIP and fresh counters, nothing may be used.
        assertFalse("no VIP, no reward video: no free use", manager.canUse());

        // One reward video allows two uses: true after one use, false after the second.
        SettingUtils.addPlayRewardVideoCount();
        assertTrue(manager.canUse());
        SettingUtils.addUseCount();
        assertTrue(manager.canUse());
        SettingUtils.addUseCount();
        assertFalse("a reward video grants two uses", manager.canUse());

        UserInfoBean user = new UserInfoBean();
        user.userid = "7";
        manager.setUserInfo(user);
        MemberInfoBean member = new MemberInfoBean();
        member.vip = true;
        // An end time far in the future makes the user VIP, and VIP allows use.
        member.vipendtime = "2999-01-01";
        manager.setVipInfo(member);
        assertTrue(manager.isVip());
        assertTrue(manager.canUse());

        // An end time in the past ends the VIP. canUse is false because the free uses were also
        // spent above.
        member.vipendtime = "2000-01-01 00:00:00";
        manager.setVipInfo(member);
        assertFalse("membership ended", manager.isVip());
        assertTrue(manager.isVipEnd());
        assertFalse(manager.canUse());

        // Signing out clears the user and the VIP state.
        manager.signOut();
        assertNull(manager.getUserInfo());
        assertFalse(manager.isVip());
    }
}
