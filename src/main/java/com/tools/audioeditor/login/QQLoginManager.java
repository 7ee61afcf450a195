/*
 * Runs a QQ login through the QQ SDK and turns its callbacks into QQLoginListener events. The
 * constructor creates the SDK instance. login stores the listener and starts authorization with a
 * shared callback. That callback parses the returned token JSON, sets the token and open id on the
 * SDK, and requests the user profile. The parsed profile then goes to onQQLoginSuccess, while
 * parse failures and SDK errors go to onQQLoginError and cancels go to onQQLoginCancel. The
 * hosting activity must forward its results to onActivityResultData so the SDK can deliver the
 * login outcome.
 */
package com.tools.audioeditor.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.QQLoginInfoBean;
import com.tools.audioeditor.bean.QQUserInfoBean;
import com.tools.audioeditor.utils.JsonUtils;

/**腾讯QQ登录*/
public class QQLoginManager {

    /**
     * Authority of the app's FileProvider, built from the package name and handed to the SDK in
     * initLogin.
     */
    private final String LOGIN_AUTHORITIES = AppApplication.getInstance().getPackageName() + ".fileprovider";
    private final Context context;
    private QQLoginListener mLoginListener;
    private Tencent mTencent;
    /**
     * Shared callback for the login step; it is also passed in onActivityResultData, so results
     * forwarded from the activity arrive here.
     */
    private IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            QQLoginInfoBean infoBean = JsonUtils.jsonStrToBean(o.toString(), QQLoginInfoBean.class);
            // A null bean means the reply could not be parsed, and this is reported as error code
            // 1 with an empty message and detail.
            if (infoBean == null) {
                if (mLoginListener != null) {
                    mLoginListener.onQQLoginError(new UiError(1, "", ""));
                }
            } else {
                getUserInfo(infoBean);
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (mLoginListener != null) {
                mLoginListener.onQQLoginError(uiError);
            }
        }

        @Override
        public void onCancel() {
            if (mLoginListener != null) {
                mLoginListener.onQQLoginCancel();
            }
        }

        @Override
        public void onWarning(int i) {
            if (mLoginListener != null) {
                mLoginListener.onWarning(i);
            }
        }
    };

    public QQLoginManager() {
        context = AppApplication.getInstance();
        initLogin();
    }

    /**qq登录*/
    public void login(Activity activity, QQLoginListener loginListener) {
        // Any valid session is logged out first so each call starts a fresh authorization.
        if (mTencent.isSessionValid()) {
            logout();
        }
        // The listener is replaced on each call, so only the latest caller receives callbacks,
        // including those from the later profile request.
        mLoginListener = loginListener;
        mTencent.login(activity, "all", mIUiListener);
    }

    /**退出QQ账号*/
    public void logout() {
        if (mTencent.isSessionValid()) {
            mTencent.logout(AppApplication.getInstance());
        }
    }

    /**登录回调*/
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
    }

    private void initLogin() {
        // Marks permission as granted and passes the device model before the instance is created.
        Tencent.setIsPermissionGranted(true, Build.MODEL);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context, LOGIN_AUTHORITIES);
    }

    private void getUserInfo(QQLoginInfoBean infoBean) {
        if (mTencent != null) {
            // expires_in is converted to text because setAccessToken takes it as a string together
            // with the token.
            mTencent.setAccessToken(infoBean.access_token, String.valueOf(infoBean.expires_in));
            mTencent.setOpenId(infoBean.openid);
            final UserInfo info = new UserInfo(AppApplication.getInstance(), mTencent.getQQToken());
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    QQUserInfoBean userInfoBean = JsonUtils.jsonStrToBean(o.toString(), QQUserInfoBean.class);
                    if (userInfoBean != null) {
                        // The open id from the login step is copied onto the profile so the
                        // success callback receives both together.
                        userInfoBean.openid = infoBean.openid;
                        if (mLoginListener != null) {
                            mLoginListener.onQQLoginSuccess(userInfoBean);
                        }
                    } else {
                        if (mLoginListener != null) {
                            mLoginListener.onQQLoginError(new UiError(1, "", ""));
                        }
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    if (mLoginListener != null) {
                        mLoginListener.onQQLoginError(uiError);
                    }
                }

                @Override
                public void onCancel() {
                    if (mLoginListener != null) {
                        mLoginListener.onQQLoginCancel();
                    }
                }

                @Override
                public void onWarning(int i) {
                    if (mLoginListener != null) {
                        mLoginListener.onWarning(i);
                    }
                }
            });
        }
    }

    /**
     * Receives events from both steps: success only after the profile request, and errors, cancels
     * and warnings from either step.
     */
    public interface QQLoginListener {
        void onQQLoginSuccess(QQUserInfoBean userInfo);
        void onQQLoginError(UiError uiError);
        void onQQLoginCancel();
        void onWarning(int code);
    }
}
