/*
 * Inflates the notice layout on the first show and attaches whatever listeners are stored to the
 * two buttons. Each setter stores its listener and also applies it at once if the buttons already
 * exist, so both orders of calls end with the same wiring. After show, the window is sized by
 * UniversalDialog's shared helper.
 */
package com.tools.base.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.tools.base.lib.R;

/**
 * Tells the user the step needs VIP: OK (open VIP) and cancel. Listeners may be set before or after show().
 */
public class NoticeNeedVipDialog extends Dialog {

    private View mOkBtn;
    private View mCancelBtn;
    private View.OnClickListener mOkClickListener;
    private View.OnClickListener mCancelClickListener;

    public NoticeNeedVipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice_need_vip);
        mOkBtn = findViewById(R.id.notice_vip_ok);
        mCancelBtn = findViewById(R.id.notice_vip_cancel);
        // Applies listeners stored before show(). With a null listener a click does nothing.
        mOkBtn.setOnClickListener(mOkClickListener);
        mCancelBtn.setOnClickListener(mCancelClickListener);
    }

    public void setOkClickListener(View.OnClickListener listener) {
        mOkClickListener = listener;
        // mOkBtn stays null until onCreate, which Dialog runs on the first show(), so until then
        // the listener is only stored.
        if (mOkBtn != null) mOkBtn.setOnClickListener(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        mCancelClickListener = listener;
        if (mCancelBtn != null) mCancelBtn.setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // Sizing comes after super.show(), once the window exists and is set up.
        UniversalDialog.fitWindow(this);
    }
}
