/*
 * Shows a centered alert dialog with title, message, confirm, cancel and close controls, inflated
 * from dialog_back_warn when the dialog is created. Click listeners can be set before or after
 * that point: each setter stores its listener and also applies it if the view already exists,
 * while initView applies any listener stored earlier. Title and message text are written straight
 * to the views, so those views must already exist. show sets a transparent window background and a
 * width of 80% of the screen.
 */
package com.tools.audioeditor.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tools.audioeditor.R;
import com.tools.base.lib.utils.ScreenUtils;

/**
 * Dialog提示
 */
public class BackWarnDialog extends AlertDialog {
    /*************************************dialog相关属性********************************/
    //内容TV
    private TextView mMessageText;
    //标题
    private TextView mTitle;
    // 确定按钮
    private TextView mOkBtn;
    // 取消按钮
    private TextView mCancelBtn;

    //关闭按钮
    private ImageView mClose;


    // 内容
    private String mMessage;
    // 标题
    private String mTitleText;

    //取消按钮点击事件
    private View.OnClickListener mCancelClickListener;
    //确定按钮的点击事件
    private View.OnClickListener mOkClickListener;

    //关闭按钮的点击事件
    private View.OnClickListener mCloseClickListener;


    public BackWarnDialog(@NonNull Context context) {
        super(context);
    }

    public BackWarnDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BackWarnDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_back_warn);
        initView();
    }

    /**
     * Runs from onCreate, so the views exist only after the dialog is first shown; listeners set
     * earlier are attached here.
     */
    private void initView() {
        mTitle = findViewById(R.id.title);
        mMessageText = findViewById(R.id.msg);
        mOkBtn = findViewById(R.id.ok);
        mCancelBtn = findViewById(R.id.notOk);
        mClose = findViewById(R.id.close);

        if (mOkClickListener != null) {
            mOkBtn.setOnClickListener(mOkClickListener);
        }
        if (mCancelClickListener != null) {
            mCancelBtn.setOnClickListener(mCancelClickListener);
        }
        if (mCloseClickListener != null) {
            mClose.setOnClickListener(mCloseClickListener);
        }
    }

    /**
     * Before onCreate mOkBtn is null, so the listener is only stored and attached later by
     * initView.
     */
    public void setOkClickListener(View.OnClickListener mOkClickListener) {
        this.mOkClickListener = mOkClickListener;
        if (mOkBtn != null) {
            mOkBtn.setOnClickListener(mOkClickListener);
        }
    }

    public void setCancelClickListener(View.OnClickListener mCancelClickListener) {
        this.mCancelClickListener = mCancelClickListener;
        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener(mCancelClickListener);
        }
    }

    public void setCloseClickListener(View.OnClickListener mCloseClickListener) {
        this.mCloseClickListener = mCloseClickListener;
        if (mClose != null) {
            mClose.setOnClickListener(mCloseClickListener);
        }
    }

    /**
     * mTitle is only assigned in initView, so call this after show(); the same holds for
     * setMessage and mMessageText.
     */
    public void setTitle(String title) {
        this.mTitle.setText(title);
    }

    public void setMessage(String message) {
        this.mMessageText.setText(message);
    }

    @Override
    public void show() {
        // super.show() runs onCreate the first time, so the window is adjusted only once its
        // content is in place.
        super.show();
        Window window = getWindow();
        if (window != null) {
            //去掉默认背景
            window.setBackgroundDrawable(new ColorDrawable(0));

            // Width is 80% of the screen width, truncated; for a 1080 px wide screen that gives
            // 864 px.
            WindowManager.LayoutParams attributes = window.getAttributes();
            //设置弹窗宽度
            attributes.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8);
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
    }
}
