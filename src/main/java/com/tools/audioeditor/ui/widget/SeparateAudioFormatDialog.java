/*
 * Shows a dialog listing separated-audio output formats in a RecyclerView, one of them marked
 * checked. The adapter and views are created in onCreate, so setFormatList and the click handling
 * only work after the dialog is shown. Tapping a different row moves the checked flag, saves that
 * format through AppSettingUtils, closes the dialog and then informs the listener; the OK button
 * only closes it.
 */
package com.tools.audioeditor.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.SeparateAudioFormatBean;
import com.tools.audioeditor.utils.AppSettingUtils;
import com.tools.base.lib.utils.ScreenUtils;

import java.util.List;

public class SeparateAudioFormatDialog extends AlertDialog {

    private TextView mOkBtn;
    private RecyclerView mRecyclerView;
    private FormatAdapter mFormatAdapter;
    private OnItemClickListener listener;

    public SeparateAudioFormatDialog(@NonNull Context context) {
        super(context);
    }

    public SeparateAudioFormatDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SeparateAudioFormatDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_separate_format);
        initView();
    }

    private void initView() {
        mOkBtn = findViewById(R.id.ok);
        mOkBtn.setOnClickListener(v -> dismiss());
        mRecyclerView = findViewById(R.id.recyclerView);
        // The adapter starts empty; rows arrive through setFormatList, which needs this adapter to
        // exist.
        mRecyclerView.setAdapter(mFormatAdapter = new FormatAdapter(null));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mFormatAdapter.setOnItemClickListener((adapter, view, position) -> {
            SeparateAudioFormatBean item = (SeparateAudioFormatBean) adapter.getItem(position);
            // currentChecked is whichever checked row was bound last in convert, so the list needs
            // a row with isChecked true that has been bound before a tap.
            SeparateAudioFormatBean currentChecked = mFormatAdapter.getCurrentChecked();
            // Tapping the checked row is ignored: nothing is saved, the dialog stays open and the
            // listener is not called.
            if (item == currentChecked) return;
            item.isChecked = true;
            currentChecked.isChecked = false;
            // Rebinding the rows restyles both and lets convert record the new item as the current
            // checked one.
            mFormatAdapter.notifyDataSetChanged();
            AppSettingUtils.setSeparateAudioFormat(item.format);
            // The dialog is dismissed before the listener runs, so the listener sees the new
            // format already saved.
            dismiss();
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * mFormatAdapter is null until onCreate, so call this after show().
     */
    public void setFormatList(List<SeparateAudioFormatBean> list) {
        mFormatAdapter.setNewData(list);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // 透明背景
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is 80% of the screen, e.g. 720 px on a 900 px screen.
            attributes.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8);
            attributes.gravity = 17;
            window.setAttributes(attributes);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SeparateAudioFormatBean item);
    }

    static class FormatAdapter extends BaseQuickAdapter<SeparateAudioFormatBean, BaseViewHolder> {

        /**
         * Set only while binding and never cleared, so it keeps the last bound row whose isChecked
         * was true.
         */
        private SeparateAudioFormatBean mCurrentChecked;

        public FormatAdapter(@Nullable List<SeparateAudioFormatBean> data) {
            super(R.layout.item_dialog_separate_format, data);
        }

        public SeparateAudioFormatBean getCurrentChecked() {
            return mCurrentChecked;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, SeparateAudioFormatBean item) {
            TextView textView = helper.itemView.findViewById(R.id.textView);
            textView.setText(item.format);
            // Checked rows get a flat color background; the others use the selector drawable.
            if (item.isChecked) {
                mCurrentChecked = item;
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.color_d0d0d0, null));
            } else {
                textView.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.item_format_selector, null));
            }
        }
    }
}
