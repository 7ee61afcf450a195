/*
 * Drives the VIP center, login and account screens under Robolectric against a local HTTP server
 * that each test starts and stops, with the app's request base URL pointed at it. Asynchronous
 * results are polled with waitFor, which pumps the main looper until a condition holds or 10 s
 * pass; idle pumps it a fixed number of times where there is nothing to poll. login() is the step
 * both tests share: it posts a login-code event and waits for the login screen to close with a
 * user stored. The VIP test requires that a pay event alone grants nothing until the server marks
 * the order paid.
 */
package com.tools.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.event.PayResultEvent;
import com.tools.audioeditor.event.WeixinGetRequestCodeEvent;
import com.tools.base.lib.retrofit.HttpRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** Login, VIP center and account screens against the app server stand-in (stubs/appserver). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed and the real port is read back with getPort() for the base URL below.
        server = new AppServer(0, null);
        server.start();
        // Must run before any screen is built, so that every request in the test reaches this
        // server.
        HttpRequestManager.setBaseUrl("http://localhost:" + server.getPort() + "/");
    }

    @After
    public void tearDown() {
        // Stopped after each test, so the next setUp starts a fresh server with no orders or
        // accounts.
        server.stop();
    }

    @Test
    public void vipCenterListsPlansAndPaysOnlyWhenTheServerSaysSo() throws Exception {
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        RecyclerView list = vip.findViewById(R.id.recyclerview);
        // Plans arrive from the server after the screen is set up, so the count is polled rather
        // than asserted at once.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // last plan first, and checked
        assertEquals("99.9", ((TextView) vip.findViewById(R.id.pay)).getText().toString().replaceAll("[^0-9.]", ""));
        // a list of audio files another screen posts is not a plan list
        RxBus.getDefault().post(new ArrayList<>(Collections.singletonList(new AudioBean())));
        // Pumps the looper so that any handler reacting to the posted list runs before the count
        // is checked again.
        idle();
        // Still three: the audio list posted on the bus must not replace the plan list.
        assertEquals(3, list.getAdapter().getItemCount());

        // pay needs a login
        vip.findViewById(R.id.pay).performClick();
        // Without a logged-in user the pay click opens the login screen instead of paying.
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The VIP screen stays open, so the next pay click on it finds a logged-in user.
        login();

        // WeChat pay: the order is made, nothing pays it
        vip.findViewById(R.id.pay).performClick();
        idle();
        // The success event arrives while the server still holds the order unpaid; the assert
        // below requires that this alone does not make the user VIP.
        RxBus.getDefault().post(new PayResultEvent(true));
        idle();
        assertFalse(AppApplication.getUserInfoManager().isVip());

        // Marks order "1" paid on the server; the assert requires that the order exists there.
        assertTrue(server.markPaid("1"));
        RxBus.getDefault().post(new PayResultEvent(true));
        // After the second event the VIP flag must turn on within waitFor's 10 s.
        waitFor(() -> AppApplication.getUserInfoManager().isVip());
    }

    @Test
    public void signOutAndDeleteAccount() throws Exception {
        login();
        UserInfoActivity account = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        account.findViewById(R.id.signOut).performClick();
        // Confirms the sign-out dialog through the OK button id of the shared base library.
        ShadowDialog.getLatestDialog().findViewById(com.tools.base.lib.R.id.universal_ok).performClick();
        assertNull(AppApplication.getUserInfoManager().getUserInfo());
        // Sign-out both clears the stored user and closes the account screen.
        assertTrue(account.isFinishing());

        login();
        account = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Starts account deletion, which asks twice; each dialog is confirmed by the OK clicks on
        // the next two lines.
        account.findViewById(R.id.btnText).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tools.base.lib.R.id.universal_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tools.base.lib.R.id.universal_ok).performClick();
        UserInfoActivity a = account;
        // Deletion ends after a server round trip, so the finish is awaited rather than asserted.
        waitFor(a::isFinishing);
        assertNull(AppApplication.getUserInfoManager().getUserInfo());
        // the account is gone: logging in with the same WeChat code makes a new one
        String oldId = "10001";
        login();
        // The id after logging in again must differ from the one the test expects the deleted
        // account to have had.
        assertFalse(oldId.equals(AppApplication.getUserInfoManager().getUserId()));
    }

    /** WeChat login: the code WXEntryActivity hands on is exchanged with the server. */
    private void login() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The event carries a success flag, the code and a state; the login screen exchanges the
        // code with the server and finishes.
        RxBus.getDefault().post(new WeixinGetRequestCodeEvent(true, "wx-code", "state"));
        waitFor(login::isFinishing);
        assertNotNull(AppApplication.getUserInfoManager().getUserInfo());
    }

    /**
     * Fifty rounds of looper idling with 10 ms sleeps, about half a second, so background replies
     * get a chance to land before a "nothing changed" check.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Checks the condition before each round, so nothing is pumped when it already holds; after 10
     * s the assert fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
