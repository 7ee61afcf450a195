/*
 * Signs in with Weixin or QQ and exchanges the platform's result for an app account on the server.
 * The Weixin path sends a SendAuth request and resumes only when a WeixinGetRequestCodeEvent
 * carrying a code arrives over RxBus. The QQ path goes through a lazily created QQLoginManager,
 * which needs onActivityResult forwarded to it. Both paths end in login, which decrypts the server
 * response into a UserInfoBean before it is stored.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.UiError;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.QQUserInfoBean;
import com.tools.audioeditor.event.WeixinGetRequestCodeEvent;
import com.tools.audioeditor.login.QQLoginManager;
import com.tools.base.lib.bean.LoginRequestBean;
import com.tools.base.lib.bean.UserInfoBean;
import com.tools.base.lib.encrypt.ResponseBean;
import com.tools.base.lib.encrypt.sign.Decrypt;
import com.tools.base.lib.retrofit.HttpRequestManager;
import com.tools.base.lib.ui.activity.BaseActivity;
import com.tools.base.lib.utils.AppUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 登录：微信（SendAuth 授权，code 由 WXEntryActivity 经 RxBus 送回）或 QQ，再到服务器换成帐号。
 * 成功后保存用户并在 RxBus 上发出 UserInfoBean。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, QQLoginManager.QQLoginListener {

    /**
     * Created on the first QQ tap and kept, so that onActivityResult can hand it the result of the
     * QQ flow.
     */
    private QQLoginManager mQQLoginManager;

    public static void start(Context context) {
        IntentUtils.startActivity(context, LoginActivity.class);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean registerRxBus() {
        // Lets subscriberWeixinCode receive the Weixin code event.
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Shows the content at once, since nothing is loaded before the buttons work.
        loadManager.showSuccess();
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.login_weixin).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.login_weixin) {
            loginWeixin();
        } else if (id == R.id.login_qq) {
            // Later QQ taps reuse the same manager.
            if (mQQLoginManager == null) {
                mQQLoginManager = new QQLoginManager();
            }
            mQQLoginManager.login(this, this);
        }
    }

    private void loginWeixin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        api.registerApp("YOUR_WEIXIN_APP_ID");
        // Without the Weixin app installed, no request is sent and only a toast appears.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showLong(mContext, R.string.weixin_not_installed);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for access to the user's profile.
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    /**
     * 微信授权结果（WXEntryActivity）
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberWeixinCode(WeixinGetRequestCodeEvent event) {
        // Ignores a null event, a result whose ok flag is false and an empty code. None of these
        // shows a message.
        if (event == null || !event.ok || TextUtils.isEmpty(event.code)) {
            return;
        }
        // Weixin sends the code with the openid, nickname and avatar fields null. The QQ request
        // below is the reverse, with the code null.
        login(new LoginRequestBean(getString(R.string.app_name), AppUtils.getPackageName(), UserInfoActivity.LOGIN_PLATFORM_WEIXIN, event.code, null, null, null));
    }

    @Override
    public void onQQLoginSuccess(QQUserInfoBean userInfo) {
        login(new LoginRequestBean(getString(R.string.app_name), AppUtils.getPackageName(), UserInfoActivity.LOGIN_PLATFORM_QQ, null, userInfo.openid, userInfo.nickname, userInfo.figureurl_qq_2));
    }

    @Override
    public void onQQLoginError(UiError uiError) {
        // Falls back to the generic failure text when the SDK gives no message.
        ToastUtils.showLong(mContext, uiError.errorMessage != null && !uiError.errorMessage.isEmpty() ? uiError.errorMessage : getString(R.string.login_fail));
    }

    /**
     * Cancelling leaves the screen open without a message.
     */
    @Override
    public void onQQLoginCancel() {
    }

    @Override
    public void onWarning(int code) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a QQ tap creates the manager, so results that arrive before one are not forwarded.
        if (mQQLoginManager != null) {
            mQQLoginManager.onActivityResultData(requestCode, resultCode, data);
        }
    }

    /**
     * 到服务器换成帐号
     */
    private void login(LoginRequestBean bean) {
        HttpRequestManager.login(bean, new Observer<ResponseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is handed to addDisposable, and the wait dialog appears as soon
                // as the request is subscribed.
                addDisposable(d);
                WaitDialog.show(R.string.logining);
            }

            @Override
            public void onNext(ResponseBean respones) {
                UserInfoBean userInfo = Decrypt.decryptByLocalKey(respones, UserInfoBean.class);
                // A response that does not decrypt to a user counts as a failure. The wait dialog
                // is closed by onComplete, not here.
                if (userInfo == null) {
                    ToastUtils.showLong(mContext, R.string.login_fail);
                    return;
                }
                AppApplication.getUserInfoManager().setUserInfo(userInfo);
                // Subscribers of UserInfoBean on RxBus learn of the new login before the screen
                // closes.
                RxBus.getDefault().post(userInfo);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // RxJava delivers either onError or onComplete, so both close the wait dialog.
                WaitDialog.dismiss();
                ToastUtils.showLong(mContext, R.string.login_fail);
            }

            @Override
            public void onComplete() {
                WaitDialog.dismiss();
            }
        });
    }
}
