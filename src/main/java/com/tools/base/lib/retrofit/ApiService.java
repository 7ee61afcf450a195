/*
 * Declares the app server's endpoints for Retrofit, each returning an RxJava Observable. The two
 * GET calls identify the app by name, package, channel and version through query parameters. The
 * POST calls send a bean as the JSON body. The member, login and delete calls answer with a
 * ResponseBean whose data string is restored with Decrypt.
 */
package com.tools.base.lib.retrofit;

import com.tools.base.lib.bean.AdConfigBean;
import com.tools.base.lib.bean.DeleteUserInfoBean;
import com.tools.base.lib.bean.LoginRequestBean;
import com.tools.base.lib.bean.MemberRequest;
import com.tools.base.lib.bean.OrderInfoRequestBean;
import com.tools.base.lib.bean.OrderInfoRespones;
import com.tools.base.lib.bean.VipInfoRespones;
import com.tools.base.lib.encrypt.ResponseBean;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 应用服务器的接口。
 */
public interface ApiService {

    /**
     * Paths are resolved against the base URL, so they carry no leading slash, which would make
     * them start at the host root.
     */
    @GET("api/product/list")
    Observable<VipInfoRespones> getProductList(@Query("appName") String appName, @Query("packageName") String packageName,
                                               @Query("channel") String channel, @Query("versionCode") int versionCode,
                                               @Query("versionName") String versionName);

    /**
     * Takes the same five app parameters as getProductList, in the same order.
     */
    @GET("api/advert/config")
    Observable<AdConfigBean> getAdConfig(@Query("appName") String appName, @Query("packageName") String packageName,
                                         @Query("channel") String channel, @Query("versionCode") int versionCode,
                                         @Query("versionName") String versionName);

    /**
     * The order answer is parsed straight into OrderInfoRespones instead of a ResponseBean.
     */
    @POST("api/order/create")
    Observable<OrderInfoRespones> getOrderInfo(@Body OrderInfoRequestBean bean);

    @POST("api/member/info")
    Observable<ResponseBean> getVipInfo(@Body MemberRequest bean);

    @POST("api/user/login")
    Observable<ResponseBean> login(@Body LoginRequestBean bean);

    /**
     * On success the answer's data is "success" rather than an encoded object.
     */
    @POST("api/user/delete")
    Observable<ResponseBean> deleteUserInfo(@Body DeleteUserInfoBean bean);
}
