package com.tools.base.lib.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tools.base.lib.bean.DeleteUserInfoBean;
import com.tools.base.lib.bean.LoginRequestBean;
import com.tools.base.lib.bean.MemberInfoBean;
import com.tools.base.lib.bean.MemberRequest;
import com.tools.base.lib.bean.OrderInfoBean;
import com.tools.base.lib.bean.OrderInfoRequestBean;
import com.tools.base.lib.bean.OrderInfoRespones;
import com.tools.base.lib.bean.UserInfoBean;
import com.tools.base.lib.bean.VipInfoBean;
import com.tools.base.lib.bean.VipInfoRespones;
import com.tools.base.lib.encrypt.ResponseBean;
import com.tools.base.lib.encrypt.sign.Decrypt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Consumer;

import appserver.AppServer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** HttpRequestManager against the app server stand-in (stubs/appserver) on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpRequestManagerTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = new AppServer(0, null);
        server.start();
        HttpRequestManager.setBaseUrl("http://localhost:" + server.getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void plansOrderPaymentAndVip() throws Exception {
        List<VipInfoBean> plans = this.<VipInfoRespones>call(o -> HttpRequestManager.getProductList("app", "pkg", "ch", 1, "1.0", o)).data;
        assertEquals(3, plans.size());
        VipInfoBean plan = plans.get(0);

        UserInfoBean user = login("wx-code-1");
        assertFalse(user.isVip());

        OrderInfoBean order = this.<OrderInfoRespones>call(o -> HttpRequestManager.getOrderInfo(new OrderInfoRequestBean(
                user.userid, user.openid, plan.productid, plan.productname, plan.presentprice, 1, user.loginplatform), o)).data;
        assertEquals(1, order.payChannel);
        assertTrue(order.sign.contains("total_amount=" + plan.presentprice));
        // nothing pays the order: still not VIP
        assertFalse(vip(user).isVip());

        assertTrue(server.markPaid(order.orderid));
        MemberInfoBean info = vip(user);
        assertTrue(info.isVip());
        assertNotNull(info.vipendtime);
        // the same user logging in again keeps the account and its VIP
        UserInfoBean again = login("wx-code-1");
        assertEquals(user.userid, again.userid);
        assertTrue(again.isVip());
    }

    @Test
    public void deleteRemovesTheAccount() throws Exception {
        UserInfoBean user = login("wx-code-3");
        assertEquals("fail", delete(user, 1).data);
        assertEquals("success", delete(user, 0).data);
        assertNull(this.<ResponseBean>call(o -> HttpRequestManager.getVipInfo(
                new MemberRequest("app", "pkg", user.openid, 0, user.userid, 0), o)).data);
        assertEquals("fail", delete(user, 0).data);
    }

    private ResponseBean delete(UserInfoBean user, int loginPlatform) throws Exception {
        return call(o -> HttpRequestManager.deleteUserInfo(new DeleteUserInfoBean("app", "pkg", user.openid, loginPlatform,
                user.userid, user.clientid, 0, "1.0", "1", "model", "15", null, null), o));
    }

    private UserInfoBean login(String code) throws Exception {
        ResponseBean bean = call(o -> HttpRequestManager.login(new LoginRequestBean("app", "pkg", 0, code, null, null, null), o));
        return Decrypt.decryptByLocalKey(bean, UserInfoBean.class);
    }

    private MemberInfoBean vip(UserInfoBean user) throws Exception {
        ResponseBean bean = call(o -> HttpRequestManager.getVipInfo(
                new MemberRequest("app", "pkg", user.openid, Integer.parseInt(user.loginplatform), user.userid, 0), o));
        return Decrypt.decryptByLocalKey(bean, MemberInfoBean.class);
    }

    /** Makes the request and runs the main looper until the observer has its answer. */
    private <T> T call(Consumer<Observer<T>> request) throws Exception {
        Object[] result = new Object[1];
        request.accept(new Observer<T>() {
            @Override public void onSubscribe(Disposable d) { }
            @Override public void onNext(T t) { result[0] = t; }
            @Override public void onError(Throwable e) { result[0] = e; }
            @Override public void onComplete() { }
        });
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (result[0] instanceof Throwable) {
            throw new AssertionError((Throwable) result[0]);
        }
        assertNotNull("no answer", result[0]);
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }
}
