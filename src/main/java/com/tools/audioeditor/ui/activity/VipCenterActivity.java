/*
 * Lets the user pick a membership plan and a payment channel, then pays through WeChat or Alipay
 * and refreshes the member header. Loading and payment results arrive as RxBus events: initView
 * asks the view model for the plan list, and subscriberVipListResult fills the horizontal list. A
 * pay tap requests an order, subscriberOrderResult launches the SDK named by the order's
 * payChannel, and a PayResultEvent then triggers a VIP-info query. That query's MemberInfoBean
 * refreshes the header and may show the success dialog. Login and sign-out events also redraw the
 * header through setUserInfo.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.SignOutBean;
import com.tools.audioeditor.event.PayResultEvent;
import com.tools.audioeditor.pay.PayResult;
import com.tools.audioeditor.ui.adapter.VipCenterAdapter;
import com.tools.audioeditor.ui.viewmodel.VipCenterViewModel;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.bean.MemberInfoBean;
import com.tools.base.lib.bean.OrderInfoBean;
import com.tools.base.lib.bean.UserInfoBean;
import com.tools.base.lib.bean.VipInfoBean;
import com.tools.base.lib.bean.VipInfoRespones;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SettingUtils;
import com.tools.base.lib.utils.ThreadUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 会员中心
 */
public class VipCenterActivity extends AbsLifecycleActivity<VipCenterViewModel> implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Passed to getOrderInfo and matched against OrderInfoBean.payChannel, so these values must
     * agree with what the order response carries back.
     */
    public static final int PAY_WINXIN = 0;//微信支付
    public static final int PAY_ALPAY = 1;//支付宝支付
    TextView mTitleNmae;
    RecyclerView mRecyclerview;
    private VipCenterAdapter mAdapter;
    TextView mPlay;
    RadioGroup mRadioGroup;
    RadioButton mWeiXinPlay;
    RadioButton mAlpay;
    /**
     * Updated only by onCheckedChanged and read when the pay button builds an order request.
     */
    private int mPayChannel = PAY_WINXIN;//支付方式，默认是微信支付
    ImageView mHeader;
    TextView mUserName;
    TextView mVipInfo;
    ImageView mBack;


    public static void start(Context context) {
        IntentUtils.startActivity(context, VipCenterActivity.class);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_vip_center;
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @Override
    public void initView() {
        mBack = findViewById(R.id.back);
        mTitleNmae = findViewById(R.id.titleName);
        mRecyclerview = findViewById(R.id.recyclerview);
        mPlay = findViewById(R.id.pay);
        mRadioGroup = findViewById(R.id.radioGroup);
        mWeiXinPlay = findViewById(R.id.radio_weixin);
        mAlpay = findViewById(R.id.radio_alpay);
        mHeader = findViewById(R.id.head);
        mUserName = findViewById(R.id.userName);
        mVipInfo = findViewById(R.id.vipInfo);

        mBack.setOnClickListener(this);
        findViewById(R.id.userLayout).setOnClickListener(this);
        mPlay.setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);

        mTitleNmae.setText(R.string.vip_center);
        mBack.setVisibility(View.VISIBLE);

        mAdapter = new VipCenterAdapter(null);
        mRecyclerview.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerview.setLayoutManager(manager);
        mAdapter.setOnItemClickListener(this);
        // The adapter is still empty here, so this returns early; the real first selection happens
        // when the plan list arrives in subscriberVipListResult.
        setVipChecked(0);
        // The listener is attached before checking the WeChat button, so that check runs
        // onCheckedChanged and sets mPayChannel to PAY_WINXIN.
        mRadioGroup.setOnCheckedChangeListener(this);
        mWeiXinPlay.setChecked(true);
        setUserInfo(AppApplication.getUserInfoManager().getUserInfo());
        // Answered asynchronously by a VipInfoRespones event handled in subscriberVipListResult.
        mViewModel.getVipList(this);
    }

    @Override
    public void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, com.tools.base.lib.R.color.titleBarColor)
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any other checked ID leaves mPayChannel unchanged.
        if (i == R.id.radio_weixin) {
            mPayChannel = PAY_WINXIN;
        } else if (i == R.id.radio_alpay) {
            mPayChannel = PAY_ALPAY;
        }
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.agreement) {
            //协议
            UserAgreementActivity.start(mContext, 3);
        } else if (viewId == R.id.back) {
            //返回
            finish();
        } else if (viewId == R.id.userLayout) {
            // A tap with no logged-in user opens login instead of the user details page.
            if (AppApplication.getUserInfoManager().getUserInfo() == null) {
                LoginActivity.start(mContext);
                return;
            }
            //查看用户详情页
            UserInfoActivity.start(mContext);
        } else if (viewId == R.id.pay) {
            //支付
            if (AppApplication.getUserInfoManager().getUserInfo() == null) {
                // Paying requires a logged-in user, because the order request carries the login
                // platform.
                LoginActivity.start(mContext);
                return;
            }
            VipInfoBean infoBean = mAdapter.getCheckedItem();
            // If no plan is selected, the tap does nothing.
            if (infoBean == null) {
                return;
            }
            // The order comes back as an OrderInfoBean event, and subscriberOrderResult uses its
            // payChannel to pick the SDK.
            mViewModel.getOrderInfo(this, infoBean.productid, infoBean.productname, infoBean.presentprice
                    , mPayChannel, AppApplication.getUserInfoManager().getLoginPlatform());
        }
    }

    /**
     * 选中item
     */
    private void setVipChecked(int postion) {
        // The check lets early calls, before any plans are loaded, do nothing.
        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            return;
        }
        mAdapter.setItemChecked(postion);
        if (mPlay != null) {
            VipInfoBean bean = mAdapter.getCheckedItem();
            String price = bean.presentprice;
            // Drops one trailing zero for display. For example, a presentprice of "19.90" gives
            // "19.9" in the pay_now label.
            String last = price.substring(price.length() - 1);
            if (TextUtils.equals(last, "0")) {
                price = price.substring(0, price.length() - 1);
            }
            mPlay.setText(getString(R.string.pay_now, price));
        }

    }

    /**
     * @param orderBean 订单
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberOrderResult(OrderInfoBean orderBean) {
        if (orderBean == null) {
            return;
        }
        LogerUtils.d("订单数据==================" + orderBean.toString());
        // A payChannel other than the two constants launches nothing.
        switch (orderBean.payChannel) {
            case VipCenterActivity.PAY_WINXIN:
                startWeChatPay(orderBean);
                break;
            case VipCenterActivity.PAY_ALPAY:
                // For Alipay, the order's sign field holds the complete order string handed to
                // PayTask.payV2.
                startAlipay(orderBean.sign);
                break;
        }
    }

    /**
     * 调取支付宝支付
     *
     * @param orderInfo 订单信息
     */
    private void startAlipay(String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a worker thread. Its result is
        // posted to RxBus, and subscriberPayResult receives it on the main thread.
        ThreadUtils.startThread(() -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(VipCenterActivity.this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            PayResult payResult = new PayResult(result);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 状态码9000表示支付成功
            RxBus.getDefault().post(new PayResultEvent(TextUtils.equals(resultStatus, "9000")));
        });
    }

    /**
     * 调起微信支付
     *
     * @param orderBean 微信支付订单
     */
    private void startWeChatPay(OrderInfoBean orderBean) {
        // The same app ID is used to create the API, to register it and to fill PayReq.appId. It
        // must match in all three places.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        int wxSdkVersion = msgApi.getWXAppSupportAPI();
        LogerUtils.d("微信支付时间戳====================" + orderBean.timeStamp);
        // 微信版本过低时不支持支付
        if (wxSdkVersion >= 620823808) {
            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WECHAT_APP_ID";
            // The WeChat merchant ID goes into partnerId, and the server-side prepay ID, nonce,
            // timestamp and sign are copied as returned in the order.
            payReq.partnerId = orderBean.mch_id;
            payReq.prepayId = orderBean.prepay_id;
            payReq.nonceStr = orderBean.nonce_str;
            payReq.timeStamp = orderBean.timeStamp;
            // WeChat's app-pay protocol expects this fixed package value, and the server's sign
            // must cover it together with the other fields.
            payReq.packageValue = "Sign=WXPay";
            payReq.sign = orderBean.sign;
            msgApi.sendReq(payReq);
        } else {
            ToastUtils.showLong(mContext, R.string.wechat_version_low);
        }
    }

    /**
     * 会员信息查询结果
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberMemberInfoResult(MemberInfoBean infoBean) {
        if (infoBean == null) {
            return;
        }
        // The header is rebuilt from the user manager's current user, not from infoBean.
        setUserInfo(AppApplication.getUserInfoManager().getUserInfo());
        if (AppApplication.getUserInfoManager().isVip()) {
            // The dialog appears only when the user is now a VIP and the response asks for it. A
            // plain info refresh updates the header silently.
            if (infoBean.isShowPaySuccess) {
                showSuccessDialog();
            }
        }
    }

    /**
     * 购买成功
     */
    public void showSuccessDialog() {
        MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(R.string.warning);
        dialog.setMessage(R.string.buy_success);
        dialog.setPositiveButton(R.string.ok, view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 支付结果
     *
     * @param event 支付结果
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberPayResult(PayResultEvent event) {
        // A null event is treated like a failed payment and shows the failure toast.
        if (event != null && event.success) {
            LogerUtils.d("=======================支付成功=======================");
            // On success, the VIP tip counter is reset and membership is re-queried. The
            // MemberInfoBean answer then reaches subscriberMemberInfoResult.
            SettingUtils.setShowVipTipDialogCount(0);
            mViewModel.getVipInfo(this);
        } else {
            ToastUtils.showLong(mContext, R.string.pay_fail);
        }
    }

    /**
     * @param respones vip套餐信息
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberVipListResult(VipInfoRespones respones) {
        List<VipInfoBean> vipInfoBeans = respones.data;
        // An empty or missing list, or a closing activity, leaves the current list as it is.
        if (vipInfoBeans == null || this.isFinishing() || vipInfoBeans.isEmpty() || mAdapter == null) {
            return;
        }
        // Reverses the response list in place, so the plan that came last is shown first, selected
        // by default and flagged isBetter.
        Collections.reverse(vipInfoBeans);
        mAdapter.setNewData(vipInfoBeans);
        mAdapter.notifyDataSetChanged();
        setVipChecked(0);
        VipInfoBean bean = vipInfoBeans.get(0);
        if (bean != null) {
            bean.isBetter = true;
        }
    }

    /**
     * A null user gives the logged-out header: the default round avatar, no VIP badge and a prompt
     * to log in.
     */
    private void setUserInfo(UserInfoBean infoBean) {
        if (infoBean == null) {
            Glide.with(this)
                    .load(R.drawable.icon_head)
                    .error(R.drawable.icon_head)
                    .fallback(R.drawable.icon_head)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mHeader);
            mUserName.setCompoundDrawables(null, null, null, null);
            mUserName.setText(R.string.unlogin);
            mVipInfo.setText(R.string.login_to_check_user_info);
            return;
        }
        Glide.with(this)
                .load(infoBean.headerurl)
                .error(R.drawable.icon_head)
                .fallback(R.drawable.icon_head)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mHeader);
        boolean isVip = infoBean.isVip();
        if (isVip) {
            // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set
            // to the drawable's minimum size first. Without them the badge would not appear.
            Drawable drawable = AppCompatResources.getDrawable(mContext, R.drawable.icon_vip_flag);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mUserName.setCompoundDrawables(null, null, drawable, null);
            mUserName.setCompoundDrawablePadding(15);
        } else {
            mUserName.setCompoundDrawables(null, null, null, null);
            mUserName.setCompoundDrawablePadding(0);
        }
        mUserName.setText(infoBean.username);
        // VIP users see their end time through the is_vip format string. Other users see the
        // upgrade prompt.
        mVipInfo.setText(isVip ? getString(R.string.is_vip, infoBean.vipendtime) : getString(R.string.to_vip));
    }

    /**
     * 退出登录成功
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberLoginOut(SignOutBean signOutBean) {
        if (signOutBean == null) {
            return;
        }
        // Signing out resets the header to the logged-out state.
        setUserInfo(null);
    }

    /**
     * 登录成功
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberLoginResult(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }
        setUserInfo(userInfoBean);
    }

    /**
     * Tapping a plan moves the selection and updates the price on the pay button. The next pay tap
     * orders the selected plan.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        setVipChecked(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
