/*
 * Builds one Retrofit ApiService on first use and reuses it for every call. Each public method
 * only picks the endpoint and hands it, with the caller's observer, to request, which subscribes
 * at once. The service and its URL are static fields guarded by the class lock, so a setBaseUrl
 * applies from the next call. Answers are parsed by Gson. The observer gets the Disposable in
 * onSubscribe and can dispose it to stop the call.
 */
package com.tools.base.lib.retrofit;

import com.tools.base.lib.R;
import com.tools.base.lib.app.BaseApplication;
import com.tools.base.lib.bean.AdConfigBean;
import com.tools.base.lib.bean.DeleteUserInfoBean;
import com.tools.base.lib.bean.LoginRequestBean;
import com.tools.base.lib.bean.MemberRequest;
import com.tools.base.lib.bean.OrderInfoRequestBean;
import com.tools.base.lib.bean.OrderInfoRespones;
import com.tools.base.lib.bean.VipInfoRespones;
import com.tools.base.lib.encrypt.ResponseBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 应用服务器的请求。请求在 io 线程上发出，结果回到主线程交给 observer。
 * 服务器地址是应用的设置 server_base_url（res/values/strings_account.xml）。
 */
public class HttpRequestManager {

    /**
     * Null until setBaseUrl or the first request fills it.
     */
    private static String sBaseUrl;
    private static ApiService sApiService;

    /**
     * 换一个服务器地址（以 "/" 结尾），之后的请求都发到这里；不设时用 server_base_url。
     */
    public static synchronized void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
        // Dropping the cached service makes getApiService rebuild Retrofit with the new URL.
        // Observables already created keep the old service.
        sApiService = null;
    }

    private static synchronized ApiService getApiService() {
        // Synchronized, so two threads cannot build two services at the same time.
        if (sApiService == null) {
            if (sBaseUrl == null) {
                // Read only when no URL has been set, so a setBaseUrl before the first request
                // wins over the resource.
                sBaseUrl = BaseApplication.getInstance().getString(R.string.server_base_url);
            }
            // Retrofit.Builder.baseUrl throws if the URL's path does not end with "/", which is
            // why setBaseUrl asks for one.
            sApiService = new Retrofit.Builder()
                    .baseUrl(sBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return sApiService;
    }

    private static <T> void request(Observable<T> observable, Observer<T> observer) {
        // subscribeOn runs the network call on the io pool. observeOn delivers onNext, onError and
        // onComplete on the main thread, so observers may update views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 会员套餐列表
     */
    public static void getProductList(String appName, String packageName, String channel, int versionCode, String versionName, Observer<VipInfoRespones> observer) {
        // Goes through getApiService on every call, so a changed base URL takes effect here too.
        request(getApiService().getProductList(appName, packageName, channel, versionCode, versionName), observer);
    }

    /**
     * 广告配置（开关，各广告位的广告商和比率）
     */
    public static void getAdConfig(String appName, String packageName, String channel, int versionCode, String versionName, Observer<AdConfigBean> observer) {
        request(getApiService().getAdConfig(appName, packageName, channel, versionCode, versionName), observer);
    }

    /**
     * 下单
     */
    public static void getOrderInfo(OrderInfoRequestBean bean, Observer<OrderInfoRespones> observer) {
        request(getApiService().getOrderInfo(bean), observer);
    }

    /**
     * 会员信息，data 用 Decrypt 还原成 MemberInfoBean
     */
    public static void getVipInfo(MemberRequest bean, Observer<ResponseBean> observer) {
        // The observer receives the raw ResponseBean, and decoding data is up to the caller.
        request(getApiService().getVipInfo(bean), observer);
    }

    /**
     * 登录，data 用 Decrypt 还原成 UserInfoBean
     */
    public static void login(LoginRequestBean bean, Observer<ResponseBean> observer) {
        request(getApiService().login(bean), observer);
    }

    /**
     * 注销帐号，成功时 data 是 "success"
     */
    public static void deleteUserInfo(DeleteUserInfoBean bean, Observer<ResponseBean> observer) {
        request(getApiService().deleteUserInfo(bean), observer);
    }
}
