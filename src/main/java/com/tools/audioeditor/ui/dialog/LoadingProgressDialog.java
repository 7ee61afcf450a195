/*
 * A non-cancelable AlertDialog showing a title, a percentage label, a progress bar and an optional
 * button. showProgressDialog stores the title, button text and click listener in fields and calls
 * show(); onCreate, which runs on the first show, fills the views from those fields through
 * initView. The fields must therefore be set before that first show, and updateProgress needs the
 * views initView finds, so it must be called only after the dialog has been shown.
 */
package com.tools.audioeditor.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tools.audioeditor.R;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.ScreenUtils;

public class LoadingProgressDialog extends AlertDialog {


    private TextView mProgress;
    private ProgressBar mProgressBar;

    public LoadingProgressDialog(Context context) {
        super(context);
    }

    public LoadingProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingProgressDialog(Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Same arithmetic as FFmpegExecuteProgressDialog: e.g. 30 of 120 gives 0.25, shown as "25%",
     * with the bar at 30 of max 120; a position beyond the total is clamped to it.
     */
    public void updateProgress(long position, long totalDuration) {
        long progress = Math.min(position, totalDuration);
        float value = (float) progress / (float) (totalDuration);
        int progressValue = (int) (value * 100);

        String progressText = progressValue + "%";
        mProgress.setText(progressText);
        mProgressBar.setMax((int) totalDuration);
        mProgressBar.setProgress((int) progress);
    }

    private String titleStr;
    private String cancelText;
    private View.OnClickListener listener;

    /**
     * Title-only form: with no button text the button row stays hidden.
     */
    public void showProgressDialog(String title) {
        showProgressDialog(title, null, null);
    }

    /**
     * Dialog.onCreate runs once per instance, so a second call on the same dialog updates these
     * fields but not the views already built.
     */
    public void showProgressDialog(String title, String cancelText, View.OnClickListener listener) {
        LogerUtils.d("showProgressDialog======================================");
        this.titleStr = title;
        this.cancelText = cancelText;
        this.listener = listener;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_progress);
        initView();
        LogerUtils.d("onCreate======================================");

    }


    private TextView mTitle;
    private TextView mCancelButton;
    private LinearLayout buttonLayout;

    private void initView() {
        mTitle = findViewById(R.id.title);
        mCancelButton = findViewById(R.id.button);

        mProgress = findViewById(R.id.progress);
        mProgressBar = findViewById(R.id.progressBar);
        buttonLayout = findViewById(R.id.buttonLayout);


        mTitle.setText(titleStr);
        // TextUtils.isEmpty treats both null and "" as no button, hiding the whole row.
        boolean isEmpty = TextUtils.isEmpty(cancelText);
        buttonLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (!isEmpty) {
            mCancelButton.setText(cancelText);
        }

        // Set even when the row is hidden; a null listener leaves the button without a click
        // handler.
        mCancelButton.setOnClickListener(listener);


    }


    @Override
    public void show() {
        super.show();
        // Applied after super.show(), so neither the back key nor an outside tap can close the
        // dialog; closing is left to code that calls dismiss().
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 80% of the screen width, centered; e.g. 720 px gives 576 px.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }


}
