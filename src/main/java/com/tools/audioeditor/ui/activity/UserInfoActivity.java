/*
 * Account screen that shows the signed-in user's name, id and login platform, taken from the user
 * info manager. It offers copy-id, sign-out and account deletion. Sign-out and deletion end the
 * same way: the manager's signOut, a SignOutBean(true) posted on RxBus for other screens, then
 * finish. Deletion needs two confirmations before deleteUserInfo sends a request built from the
 * stored user info plus app and device details. Only a response whose data is exactly "success"
 * signs the user out, and the wait dialog opened on subscribe closes in onComplete or onError.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.SignOutBean;
import com.tools.audioeditor.login.QQLoginManager;
import com.tools.audioeditor.utils.ClipeBoardUtils;
import com.tools.base.lib.bean.DeleteUserInfoBean;
import com.tools.base.lib.bean.UserInfoBean;
import com.tools.base.lib.encrypt.ResponseBean;
import com.tools.base.lib.retrofit.HttpRequestManager;
import com.tools.base.lib.ui.UniversalDialog;
import com.tools.base.lib.ui.activity.BaseActivity;
import com.tools.base.lib.utils.AppUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SystemUtil;
import com.tools.base.lib.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    TextView mTitleNmae;
    ImageView mBack;
    TextView mSigOut;
    TextView mUserName;
    TextView mUserId;
    TextView mPlatform;
    TextView mCopy;
    TextView mDeleteUser;

    public static void start(Context mContext) {
        IntentUtils.startActivity(mContext, UserInfoActivity.class);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadManager.showSuccess();
        mBack = findViewById(R.id.back);
        mTitleNmae = findViewById(R.id.titleName);
        mSigOut = findViewById(R.id.signOut);
        mUserName = findViewById(R.id.userName);
        mUserId = findViewById(R.id.userid);
        mPlatform = findViewById(R.id.platform);
        mCopy = findViewById(R.id.copy);
        mDeleteUser = findViewById(R.id.btnText);
        mBack.setOnClickListener(this);
        mSigOut.setOnClickListener(this);
        mCopy.setOnClickListener(this);
        mDeleteUser.setOnClickListener(this);
        mTitleNmae.setText(R.string.my_account);
        mBack.setVisibility(View.VISIBLE);
        mDeleteUser.setVisibility(View.VISIBLE);
        mDeleteUser.setText(R.string.delete_user);
        // If the manager has no user info, setUserInfo returns early and the text views keep the
        // values from the layout.
        setUserInfo(AppApplication.getUserInfoManager().getUserInfo());
    }

    @Override
    public void initImmersionBar() {
        //设置沉浸式
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, com.tools.base.lib.R.color.titleBarColor)
                    .navigationBarColor(R.color.colorAccent)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    /**
     * LOGIN_PLATFORM_WEIXIN is compared against the parsed loginplatform in setUserInfo.
     * shoWarningDialog instead compares the raw string against "1".
     */
    public static final int LOGIN_PLATFORM_WEIXIN = 0;//微信
    public static final int LOGIN_PLATFORM_QQ     = 1;//QQ

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.back) {
            finish();
        } else if (vId == R.id.signOut) {
            shoWarningDialog();
        } else if (vId == R.id.copy) {
            //复制到粘贴板
            ClipeBoardUtils.setClipeBoardContent(mContext, AppApplication.getUserInfoManager().getUserId());
            ToastUtils.showLong(mContext, R.string.user_id_copy);
        } else if (vId==R.id.btnText) {
            showDeleteUserDialog();
        }
    }

    /**
     * First of two confirmations. Its OK button closes this dialog and opens
     * showDeleteUserDialog2, which has a different message and is the only step that sends the
     * request. Cancel at either step just closes the dialog.
     */
    public void showDeleteUserDialog() {
        UniversalDialog dialog = new UniversalDialog(mContext);
        dialog.setTitle(getString(R.string.tip_delete_user));
        dialog.setMessage(getString(R.string.tip_delete_message));
        dialog.setOkText(getString(R.string.delete_user_));
        dialog.setOkClickListener(v -> {
            dialog.dismiss();
            showDeleteUserDialog2();
        });
        dialog.setCancelClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public void showDeleteUserDialog2() {
        UniversalDialog dialog = new UniversalDialog(mContext);
        dialog.setTitle(getString(R.string.tip_delete_user));
        dialog.setMessage(getString(R.string.tip_delete_message_2));
        dialog.setOkText(getString(R.string.delete_user_));
        dialog.setOkClickListener(v -> {
            dialog.dismiss();
            deleteUserInfo();
        });
        dialog.setCancelClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public void deleteUserInfo() {
        UserInfoBean userInfo = AppApplication.getUserInfoManager().getUserInfo();
        // With no stored user there is nothing to identify, so no request is sent and no feedback
        // is shown.
        if (userInfo == null) {
            return;
        }
        // loginplatform and platform must hold integer text here, because Integer.parseInt throws
        // NumberFormatException on null, empty or non-numeric values. The last two constructor
        // arguments are passed as null.
        DeleteUserInfoBean bean = new DeleteUserInfoBean(getString(R.string.app_name),
                AppUtils.getPackageName(),
                userInfo.openid,
                Integer.parseInt(userInfo.loginplatform),
                userInfo.userid,
                userInfo.clientid,
                Integer.parseInt(userInfo.platform),
                AppUtils.getVersionName(mContext),
                AppUtils.getVersionCode(mContext)+"",
                SystemUtil.getSystemModel(),
                SystemUtil.getSystemVersion(),
                null,
                null);
        HttpRequestManager.deleteUserInfo(bean, new Observer<ResponseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is registered with the base activity through addDisposable, and
                // the wait dialog opens as the request starts.
                addDisposable(d);
                WaitDialog.show(R.string.delete_user_ing);
            }

            @Override
            public void onNext(ResponseBean bean) {
                // Any other data, including null, shows the failure toast and leaves the user
                // signed in.
                if (bean.data != null && TextUtils.equals(bean.data, "success")) { //请求成功
                    LogerUtils.d("注销帐号==========================="+bean.data);
                    ToastUtils.showLong(mContext,R.string.delete_user_commit);
                    // The local sign-out happens only after the server reports success. The bus
                    // post reaches other screens before this one finishes.
                    AppApplication.getUserInfoManager().signOut();
                    RxBus.getDefault().post(new SignOutBean(true));
                    finish();
                } else {
                    ToastUtils.showLong(mContext,R.string.delete_user_fail);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error closes the wait dialog and shows the failure toast. The user stays
                // signed in.
                WaitDialog.dismiss();
                ToastUtils.showLong(mContext,R.string.delete_user_fail);
            }

            @Override
            public void onComplete() {
                // Closes the wait dialog after a normal response, whether or not it reported
                // success.
                WaitDialog.dismiss();
            }
        });
    }

    private void setUserInfo(UserInfoBean userInfoModel) {
        if (userInfoModel == null) return;
        mUserName.setText(getString(R.string.user_name, userInfoModel.username));
        mUserId.setText(getString(R.string.user_id, userInfoModel.userid));
        // A null or empty platform is treated as WeChat: "0" is written back into the bean before
        // parsing, so parseInt always gets a number here. For example, "" becomes "0" and shows
        // weixin_login, while "1", or any other nonzero value, shows qq_login.
        if (TextUtils.isEmpty(userInfoModel.loginplatform)) {
            userInfoModel.loginplatform = "0";
        }
        int loginPlatform = Integer.parseInt(userInfoModel.loginplatform);
        String p = getString(loginPlatform == LOGIN_PLATFORM_WEIXIN ? R.string.weixin_login : R.string.qq_login);
        mPlatform.setText(getString(R.string.platform, p));
    }

    /**
     * 是否退出
     */
    public void shoWarningDialog() {
        UniversalDialog dialog = new UniversalDialog(mContext);
        dialog.setTitle(getString(R.string.logout));
        dialog.setMessage(getString(R.string.sign_out_sure));
        dialog.setOkText(getString(R.string.ok));
        dialog.setOkClickListener(v -> {
            dialog.dismiss();
            // "1" matches LOGIN_PLATFORM_QQ, so for QQ users QQLoginManager.logout runs before the
            // local sign-out. Other users skip this step.
            if ("1".equals(AppApplication.getUserInfoManager().getLoginPlatform()))
                new QQLoginManager().logout();
            AppApplication.getUserInfoManager().signOut();
            RxBus.getDefault().post(new SignOutBean(true));
            finish();
        });
        dialog.setCancelClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_user_info;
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
