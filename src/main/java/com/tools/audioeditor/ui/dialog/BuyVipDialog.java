/*
 * A modal dialog offering VIP membership: the open button closes it and starts VipCenterActivity,
 * cancel only closes it, and a login notice is shown only while the user-info manager holds no
 * user. Tapping the notice starts LoginActivity and closes the dialog.
 */
package com.tools.audioeditor.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.ui.activity.LoginActivity;
import com.tools.audioeditor.ui.activity.VipCenterActivity;
import com.tools.audioeditor.utils.SpannableUtils;
import com.tools.base.lib.utils.ScreenUtils;

public class BuyVipDialog extends AlertDialog {
    public BuyVipDialog(@NonNull Context context) {
        super(context);
    }

    public BuyVipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BuyVipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }


    /**
     * Builds and shows the dialog with the default theme; its layout is inflated on the first show
     * through onCreate.
     */
    public static void showDialog(Context context) {
        new BuyVipDialog(context).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_vip);
        initView();
    }

    private void initView() {
        TextView loginNotice = findViewById(R.id.login_notice);

        // the span only highlights; the click is handled by the view's listener below
        loginNotice.setText(SpannableUtils.toClickSpan(getContext().getString(R.string.not_login_notice), 17, 22, getContext().getResources().getColor(R.color.color_24AD9D), false, novalue -> {
        }));

        // The whole TextView handles the tap, so tapping anywhere on the notice opens login, not
        // only the highlighted range.
        loginNotice.setOnClickListener(v -> {
            LoginActivity.start(getContext());
            dismiss();
        });

        TextView open = findViewById(R.id.open);
        TextView cancel = findViewById(R.id.cancel);
        // A null user counts as logged out; the check runs only when the view is built, not on
        // later shows.
        boolean isLogin = AppApplication.getUserInfoManager().getUserInfo() != null;
        loginNotice.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        // Outside taps are ignored; the back key is not blocked here, since the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        cancel.setOnClickListener(v -> {
            dismiss();
        });

        open.setOnClickListener(v -> {
            dismiss();
            VipCenterActivity.start(getContext());
        });
    }

    @Override
    public void show() {
        // super.show() runs first so onCreate has set the content and the window exists; the size
        // set afterwards then applies to the visible window.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is 80% of the screen, e.g. a 1080 px screen gives (int)(1080 * 0.8) = 864 px.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

}
