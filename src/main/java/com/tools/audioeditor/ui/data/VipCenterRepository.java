/*
 * Fetches membership status, creates pay orders and loads the product list over HTTP, and
 * broadcasts each usable result on the default RxBus instead of returning it. Each request reads
 * identity from AppApplication's user-info manager, hands its Disposable to AbsRepository's
 * addDisposable, shows a WaitDialog when subscribed and dismisses it on completion or error. The
 * three getVipInfo methods form one chain: the first two accept only a member whose isVip() holds
 * and otherwise schedule the next method 200 ms later, while the third stores and posts whatever
 * it decrypts.
 */
package com.tools.audioeditor.ui.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.base.lib.base.AbsRepository;
import com.tools.base.lib.bean.MemberInfoBean;
import com.tools.base.lib.bean.MemberRequest;
import com.tools.base.lib.bean.OrderInfoRequestBean;
import com.tools.base.lib.bean.OrderInfoRespones;
import com.tools.base.lib.bean.VipInfoRespones;
import com.tools.base.lib.encrypt.ResponseBean;
import com.tools.base.lib.encrypt.sign.Decrypt;
import com.tools.base.lib.retrofit.HttpRequestManager;
import com.tools.base.lib.utils.AppUtils;
import com.tools.base.lib.utils.ChannelUtils;
import com.tools.base.lib.utils.HandlerUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class VipCenterRepository extends AbsRepository {


    /**
     * First of up to three status reads; with an empty openId it returns before any request, so no
     * dialog appears and no event is posted.
     */
    public void getVipInfo(AppCompatActivity activity) {
        String userId = AppApplication.getUserInfoManager().getUserId();
        String openId = AppApplication.getUserInfoManager().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        String loginPlatform = AppApplication.getUserInfoManager().getLoginPlatform();
        // loginPlatform must hold a decimal integer: Integer.parseInt throws NumberFormatException
        // here, null included, before the request is sent.
        MemberRequest bean = new MemberRequest(AppUtils.getAppName(), AppUtils.getPackageName(), openId, Integer.parseInt(loginPlatform), userId, 0);
        HttpRequestManager.getVipInfo(bean, new Observer<ResponseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                // Every link in the chain shows the dialog again, and each link dismisses it when
                // its own request completes or fails.
                WaitDialog.show(R.string.paying);
            }

            @Override
            public void onNext(ResponseBean respones) {
                // A response with null data ends the chain quietly: nothing is stored, posted or
                // retried.
                if (respones.data != null) {
                    MemberInfoBean memberInfoRespones = Decrypt.decryptByLocalKey(respones, MemberInfoBean.class);
                    // A null decryption or a bean whose isVip() is false falls through to the
                    // delayed retry instead of being stored.
                    if (memberInfoRespones != null && memberInfoRespones.isVip()) {
                        // The flag is set before storing and posting, so the manager and every
                        // RxBus subscriber receive the bean with isShowPaySuccess already true.
                        memberInfoRespones.isShowPaySuccess = true;
                        AppApplication.getUserInfoManager().setVipInfo(memberInfoRespones);
                        RxBus.getDefault().post(memberInfoRespones);
                    } else {
                        // HandlerUtils runs the next link 200 ms after this response arrives,
                        // independently of this observer's onComplete.
                        HandlerUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getVipInfo2(activity);
                            }
                        }, 200);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                WaitDialog.dismiss();
            }

            @Override
            public void onComplete() {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Second link, identical to getVipInfo except that its retry goes to getVipInfo3.
     */
    public void getVipInfo2(AppCompatActivity activity) {
        String userId = AppApplication.getUserInfoManager().getUserId();
        String openId = AppApplication.getUserInfoManager().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        String loginPlatform = AppApplication.getUserInfoManager().getLoginPlatform();
        MemberRequest bean = new MemberRequest(AppUtils.getAppName(), AppUtils.getPackageName(), openId, Integer.parseInt(loginPlatform), userId, 0);
        HttpRequestManager.getVipInfo(bean, new Observer<ResponseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                WaitDialog.show(R.string.paying);
            }

            @Override
            public void onNext(ResponseBean respones) {
                if (respones.data != null) {
                    MemberInfoBean memberInfoRespones = Decrypt.decryptByLocalKey(respones, MemberInfoBean.class);
                    if (memberInfoRespones != null && memberInfoRespones.isVip()) {
                        memberInfoRespones.isShowPaySuccess = true;
                        AppApplication.getUserInfoManager().setVipInfo(memberInfoRespones);
                        RxBus.getDefault().post(memberInfoRespones);
                    } else {
                        HandlerUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getVipInfo3(activity);
                            }
                        }, 200);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                WaitDialog.dismiss();
            }

            @Override
            public void onComplete() {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Last link: it schedules no further retry.
     */
    public void getVipInfo3(AppCompatActivity activity) {
        String userId = AppApplication.getUserInfoManager().getUserId();
        String openId = AppApplication.getUserInfoManager().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        String loginPlatform = AppApplication.getUserInfoManager().getLoginPlatform();
        MemberRequest bean = new MemberRequest(AppUtils.getAppName(), AppUtils.getPackageName(), openId, Integer.parseInt(loginPlatform), userId, 0);
        HttpRequestManager.getVipInfo(bean, new Observer<ResponseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                WaitDialog.show(R.string.paying);
            }

            @Override
            public void onNext(ResponseBean respones) {
                if (respones.data != null) {
                    MemberInfoBean memberInfoRespones = Decrypt.decryptByLocalKey(respones, MemberInfoBean.class);
                    // There is no isVip() check here, so a non-VIP bean is also stored and posted
                    // with isShowPaySuccess set; only a null decryption posts nothing.
                    if (memberInfoRespones != null) {
                        memberInfoRespones.isShowPaySuccess = true;
                        AppApplication.getUserInfoManager().setVipInfo(memberInfoRespones);
                        RxBus.getDefault().post(memberInfoRespones);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                WaitDialog.dismiss();
            }

            @Override
            public void onComplete() {
                WaitDialog.dismiss();
            }
        });
    }


    /**
     * Requests a pay order for one product; the order reaches callers only as an RxBus event.
     */
    public void getOrderInfo(AppCompatActivity activity, String productId, String productName, String price, int payChannel, String loginPlatform) {
        String userId = AppApplication.getUserInfoManager().getUserId();
        String openId = AppApplication.getUserInfoManager().getOpenId();
        // Both ids are required here, while the status reads check only openId; a missing one
        // shows the login toast and sends nothing.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(openId)) {
            ToastUtils.showLong(activity, R.string.login_firist);
            return;
        }

        OrderInfoRequestBean bean = new OrderInfoRequestBean(userId, openId, productId, productName, price, payChannel, loginPlatform);
        HttpRequestManager.getOrderInfo(bean, new Observer<OrderInfoRespones>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                WaitDialog.show(R.string.get_order);
            }

            @Override
            public void onNext(OrderInfoRespones respones) {
                if (respones.data != null) {
                    // Posts respones.data, the order payload itself rather than the wrapper, so
                    // subscribers must listen for that type.
                    RxBus.getDefault().post(respones.data);
                    LogerUtils.d(respones.data.toString());
                } else {
                    // Null data counts as failure even though the request itself succeeded; the
                    // dialog is then closed by onComplete.
                    ToastUtils.showLong(activity, R.string.get_order_fail);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error both dismisses the dialog and shows the same failure toast as a
                // null-data response.
                WaitDialog.dismiss();
                ToastUtils.showLong(activity, R.string.get_order_fail);
            }

            @Override
            public void onComplete() {
                WaitDialog.dismiss();
            }
        });
    }


    /**
     * Loads the product list; the activity serves only the error toast, while the application
     * Context supplies version code and name.
     */
    public void getProductInfo(AppCompatActivity activity) {
        Context context = AppApplication.getInstance();

        HttpRequestManager.getProductList(AppUtils.getAppName(), AppUtils.getPackageName(), ChannelUtils.getChannel(), AppUtils.getVersionCode(context), AppUtils.getVersionName(context), new Observer<VipInfoRespones>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                WaitDialog.show(R.string.get_data);

            }

            @Override
            public void onNext(VipInfoRespones respones) {
                if (respones.data != null) {
                    // Unlike getOrderInfo, the whole VipInfoRespones is posted, not its data
                    // field; a response with null data posts nothing and shows no toast.
                    RxBus.getDefault().post(respones);
                    LogerUtils.d(respones.data.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                WaitDialog.dismiss();
                ToastUtils.showLong(activity, R.string.get_data_fial);
            }

            @Override
            public void onComplete() {
                WaitDialog.dismiss();
            }
        });
    }
}
