/*
 * Keeps every text and listener in fields and copies them onto the views in bind(). bind runs once
 * in onCreate and again after each setter. Before onCreate the views are null and bind returns
 * early, so stored values wait until the layout is inflated. fitWindow is package-level and shared
 * with NoticeNeedVipDialog.
 */
package com.tools.base.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tools.base.lib.R;
import com.tools.base.lib.utils.ScreenUtils;

/**
 * Dialog with a title, a message and OK / cancel buttons. Texts and listeners may be set before or after show().
 */
public class UniversalDialog extends Dialog {

    /**
     * Null until onCreate. bind treats a null mTitle as the sign that no view is inflated yet.
     */
    private TextView mTitle;
    private TextView mMessage;
    private TextView mOkBtn;
    private TextView mCancelBtn;

    /**
     * A null value keeps the text from the layout, and only non-null values overwrite it.
     */
    private String mTitleText;
    private String mMessageText;
    private String mOkText;
    private String mCancelText;
    private View.OnClickListener mOkClickListener;
    private View.OnClickListener mCancelClickListener;

    public UniversalDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_universal);
        mTitle = findViewById(R.id.universal_title);
        mMessage = findViewById(R.id.universal_message);
        mOkBtn = findViewById(R.id.universal_ok);
        mCancelBtn = findViewById(R.id.universal_cancel);
        // Applies whatever was set before show().
        bind();
    }

    private void bind() {
        // Returning here keeps setters safe to call before the dialog is shown.
        if (mTitle == null) return;
        if (mTitleText != null) mTitle.setText(mTitleText);
        if (mMessageText != null) mMessage.setText(mMessageText);
        if (mOkText != null) mOkBtn.setText(mOkText);
        if (mCancelText != null) mCancelBtn.setText(mCancelText);
        // Listeners are always applied, even null, so setting null removes an earlier listener.
        mOkBtn.setOnClickListener(mOkClickListener);
        mCancelBtn.setOnClickListener(mCancelClickListener);
    }

    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence), which sets the
     * window title, and fills the layout's title view.
     */
    public void setTitle(String title) {
        mTitleText = title;
        bind();
    }

    public void setMessage(String message) {
        mMessageText = message;
        bind();
    }

    public void setOkText(String text) {
        mOkText = text;
        bind();
    }

    public void setCancelText(String text) {
        mCancelText = text;
        bind();
    }

    public void setOkClickListener(View.OnClickListener listener) {
        mOkClickListener = listener;
        bind();
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        mCancelClickListener = listener;
        bind();
    }

    @Override
    public void show() {
        super.show();
        // The window attributes are applied after super.show().
        fitWindow(this);
    }

    /** Transparent window background, 80 % of the screen width, centred. */
    static void fitWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams attributes = window.getAttributes();
            // On a 1080 px wide screen this gives 864 px. The int cast drops any fraction.
            attributes.width = (int) (ScreenUtils.getScreenWidth(dialog.getContext()) * 0.8);
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
    }
}
