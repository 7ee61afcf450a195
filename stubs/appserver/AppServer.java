// Stand-in for the app's own server (not available): a small HTTP server on this machine that keeps
// the VIP plans, users, orders, VIP state and ad configuration and answers HttpRequestManager's requests. Sign-in and
// payment providers are plain stand-ins: a WeChat code is taken as the user's openid (QQ sends its
// openid), and no payment provider ever confirms an order, so every order stays unpaid. Only test code
// can call markPaid.
// Start: java -cp target/classes:<gson jar> appserver.AppServer [port] [state file]
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tools.base.lib.bean.AdConfigBean;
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

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppServer {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** What the server keeps; written to the state file (if any) after every change. */
    static class State {
        List<UserInfoBean> users = new ArrayList<>();
        /** userid -> end of VIP in ms */
        Map<String, Long> vipEnd = new LinkedHashMap<>();
        List<Order> orders = new ArrayList<>();
        int nextUserId = 10001;
        int nextOrderId = 1;
        /** Ads on, all from Huawei (the type the app's ad managers load); AdvertHelper reads every rate from "splash". */
        AdConfigBean adConfig = new Gson().fromJson("{\"data\":{\"showad\":0,\"advertList\":[{\"adposition\":\"splash\","
                + "\"adverts\":[{\"adverttype\":1004,\"advertname\":\"huawei\",\"showrate\":100,\"bannershowrate\":100,"
                + "\"interstitalshowrate\":100,\"rewardshowrate\":100}]}]}}", AdConfigBean.class);
    }

    static class Order {
        String orderid;
        String userid;
        String productid;
        String price;
        int payChannel;
        boolean paid;
    }

    private final Gson gson = new Gson();
    private final List<VipInfoBean> plans = new ArrayList<>();
    private final Map<String, Integer> planDays = new LinkedHashMap<>();
    private final File stateFile;
    private State state = new State();
    private final HttpServer server;

    public AppServer(int port, File stateFile) throws IOException {
        this.stateFile = stateFile;
        addPlan("vip_month", "1 month", "19.90", "39.90", 30);
        addPlan("vip_quarter", "3 months", "39.90", "99.90", 90);
        addPlan("vip_year", "12 months", "99.90", "199.90", 365);
        if (stateFile != null && stateFile.exists()) {
            state = gson.fromJson(Files.readString(stateFile.toPath()), State.class);
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/product/list", ex -> answer(ex, productList()));
        server.createContext("/api/advert/config", ex -> answer(ex, adConfig()));
        server.createContext("/api/user/login", ex -> answer(ex, login(body(ex, LoginRequestBean.class))));
        server.createContext("/api/order/create", ex -> answer(ex, createOrder(body(ex, OrderInfoRequestBean.class))));
        server.createContext("/api/member/info", ex -> answer(ex, memberInfo(body(ex, MemberRequest.class))));
        server.createContext("/api/user/delete", ex -> answer(ex, deleteUser(body(ex, DeleteUserInfoBean.class))));
    }

    private void addPlan(String id, String name, String price, String originalPrice, int days) {
        VipInfoBean plan = new VipInfoBean();
        plan.productid = id;
        plan.productname = name;
        plan.presentprice = price;
        plan.originalprice = originalPrice;
        plan.dayprice = new BigDecimal(price).divide(BigDecimal.valueOf(days), 2, RoundingMode.HALF_UP).toPlainString();
        plans.add(plan);
        planDays.put(id, days);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    // ---- requests ----

    synchronized VipInfoRespones productList() {
        VipInfoRespones respones = new VipInfoRespones();
        respones.data = plans;
        return respones;
    }

    synchronized AdConfigBean adConfig() {
        return state.adConfig;
    }

    synchronized ResponseBean login(LoginRequestBean request) throws IOException {
        if (request == null || (request.loginplatform != 0 && request.loginplatform != 1)) {
            return new ResponseBean(null);
        }
        // WeChat: the code from the authorisation stands in for the openid WeChat would give for it.
        String openid = request.loginplatform == 0 ? request.code : request.openid;
        if (openid == null || openid.isEmpty()) {
            return new ResponseBean(null);
        }
        String platform = String.valueOf(request.loginplatform);
        UserInfoBean user = null;
        for (UserInfoBean u : state.users) {
            if (openid.equals(u.openid) && platform.equals(u.loginplatform)) {
                user = u;
            }
        }
        if (user == null) {
            user = new UserInfoBean();
            user.userid = String.valueOf(state.nextUserId++);
            user.openid = openid;
            user.loginplatform = platform;
            user.clientid = "";
            user.platform = "0";
            state.users.add(user);
        }
        if (request.username != null) {
            user.username = request.username;
        } else if (user.username == null) {
            user.username = "user" + user.userid;
        }
        if (request.headerurl != null) {
            user.headerurl = request.headerurl;
        }
        save();
        withVip(user);
        return new ResponseBean(gson.toJson(user));
    }

    synchronized OrderInfoRespones createOrder(OrderInfoRequestBean request) throws IOException {
        OrderInfoRespones respones = new OrderInfoRespones();
        if (request == null || findUser(request.userId, request.openId) == null || !planDays.containsKey(request.productId)
                || (request.payChannel != 0 && request.payChannel != 1)) {
            return respones;
        }
        Order order = new Order();
        order.orderid = String.valueOf(state.nextOrderId++);
        order.userid = request.userId;
        order.productid = request.productId;
        order.payChannel = request.payChannel;
        for (VipInfoBean plan : plans) {
            if (plan.productid.equals(request.productId)) {
                order.price = plan.presentprice;
            }
        }
        state.orders.add(order);
        save();

        OrderInfoBean bean = new OrderInfoBean();
        bean.orderid = order.orderid;
        bean.payChannel = order.payChannel;
        bean.nonce_str = UUID.randomUUID().toString().replace("-", "");
        bean.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (order.payChannel == 0) {
            // No merchant account behind the stand-in: the prepay id is the order's own, unsigned.
            bean.mch_id = "";
            bean.prepay_id = order.orderid;
            bean.sign = "";
        } else {
            bean.sign = "out_trade_no=" + order.orderid + "&total_amount=" + order.price
                    + "&subject=" + URLEncoder.encode(order.productid, StandardCharsets.UTF_8);
        }
        respones.data = bean;
        return respones;
    }

    synchronized ResponseBean memberInfo(MemberRequest request) {
        UserInfoBean user = request == null ? null : findUser(request.userId, request.openId);
        if (user == null) {
            return new ResponseBean(null);
        }
        withVip(user);
        MemberInfoBean info = new MemberInfoBean();
        info.vip = user.vip;
        info.vipendtime = user.vipendtime;
        return new ResponseBean(gson.toJson(info));
    }

    synchronized ResponseBean deleteUser(DeleteUserInfoBean request) throws IOException {
        UserInfoBean user = request == null ? null : findUser(request.userid, request.openid);
        if (user == null || !String.valueOf(request.loginplatform).equals(user.loginplatform)) {
            return new ResponseBean("fail");
        }
        state.users.remove(user);
        state.vipEnd.remove(user.userid);
        state.orders.removeIf(o -> o.userid.equals(user.userid));
        save();
        return new ResponseBean("success");
    }

    /**
     * What a payment provider's confirmation would do: the order is paid and its plan's days are added
     * to the user's VIP time. No request reaches this; only tests call it.
     */
    public synchronized boolean markPaid(String orderid) throws IOException {
        for (Order order : state.orders) {
            if (order.orderid.equals(orderid) && !order.paid) {
                order.paid = true;
                long from = Math.max(System.currentTimeMillis(), state.vipEnd.getOrDefault(order.userid, 0L));
                state.vipEnd.put(order.userid, from + planDays.get(order.productid) * DAY_MS);
                save();
                return true;
            }
        }
        return false;
    }

    private UserInfoBean findUser(String userid, String openid) {
        for (UserInfoBean u : state.users) {
            if (u.userid.equals(userid) && u.openid.equals(openid)) {
                return u;
            }
        }
        return null;
    }

    private void withVip(UserInfoBean user) {
        Long end = state.vipEnd.get(user.userid);
        user.vip = end != null && end > System.currentTimeMillis();
        user.vipendtime = end == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(new Date(end));
    }

    private void save() throws IOException {
        if (stateFile != null) {
            Files.writeString(stateFile.toPath(), gson.toJson(state));
        }
    }

    // ---- HTTP ----

    private <T> T body(HttpExchange ex, Class<T> cls) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private void answer(HttpExchange ex, Object result) throws IOException {
        byte[] bytes = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File stateFile = args.length > 1 ? new File(args[1]) : null;
        AppServer appServer = new AppServer(port, stateFile);
        appServer.start();
        System.out.println("app server on port " + appServer.getPort());
    }
}
